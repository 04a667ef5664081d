package com.torneren.android.cream_api

/**
 * The CREAM video-recommendation service.
 */
interface CreamService
