package com.torneren.android.cream_api

/**
 * Video recommendations from [creamService].
 */
class CreamRemoteDataSource(
    private val creamService: CreamService
)
