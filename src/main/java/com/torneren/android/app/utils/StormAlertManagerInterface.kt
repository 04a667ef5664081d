package com.torneren.android.app.utils

/**
 * The storm-approaching alert subscription.
 */
interface StormAlertManagerInterface
