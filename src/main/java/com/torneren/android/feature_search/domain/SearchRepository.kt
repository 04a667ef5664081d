package com.torneren.android.feature_search.domain

/**
 * Search results of the content API; the app's [com.torneren.android.app.data.network.Api] serves it.
 */
interface SearchRepository
