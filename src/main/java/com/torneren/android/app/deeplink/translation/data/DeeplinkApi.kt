package com.torneren.android.app.deeplink.translation.data

/**
 * Endpoints of the deeplink translation service.
 */
interface DeeplinkApi
