package com.torneren.android.feature_closings.domain

/**
 * School and business closings of the content API; the app's [com.torneren.android.app.data.network.Api] serves it.
 */
interface ClosingsRepository
