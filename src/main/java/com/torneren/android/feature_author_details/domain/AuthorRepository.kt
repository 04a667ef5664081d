package com.torneren.android.feature_author_details.domain

/**
 * Author details of the content API; the app's [com.torneren.android.app.data.network.Api] serves it.
 */
interface AuthorRepository
