package com.torneren.android.app.data

/**
 * Loads the app's header data; bound to HeaderLoader.
 */
interface IHeaderLoader
