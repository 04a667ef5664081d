package com.torneren.android.app.data.network

/**
 * A plain HTTP service for calls outside the content API.
 */
class GenericService
