package com.torneren.android.app.utils

/**
 * The lightning-nearby alert subscription.
 */
interface LightningAlertManagerInterface
