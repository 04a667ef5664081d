/*
 * Passes every lookup to the Context it was built with; an id that names no string makes getString
 * throw Resources.NotFoundException.
 */
package com.torneren.android.app.utils

import android.content.Context

/**
 * Resolves resources through the application [context].
 */
class ResourceProviderImpl(
    private val context: Context
) : ResourceProvider {
    override fun getString(resId: Int): String = context.getString(resId)
}
