package com.torneren.android.app.deeplink.translation.data

/**
 * Translations of web URLs into app deeplinks from [deeplinkApi].
 */
class DeeplinkRemoteDataSource(
    private val deeplinkApi: DeeplinkApi
)
