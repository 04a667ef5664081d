package com.torneren.android.app.utils.location

/**
 * Where [FusedLocationApiHelper] keeps its location state between runs; its members come with its
 * implementation.
 */
interface LocationStateStore
