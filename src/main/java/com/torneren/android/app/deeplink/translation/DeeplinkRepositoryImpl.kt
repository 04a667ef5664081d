package com.torneren.android.app.deeplink.translation

import com.torneren.android.app.deeplink.translation.data.DeeplinkRemoteDataSource

/**
 * Translates web URLs through [remoteDataSource].
 */
class DeeplinkRepositoryImpl(
    private val remoteDataSource: DeeplinkRemoteDataSource
) : DeeplinkRepository
