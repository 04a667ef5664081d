/*
 * Lets classes without a Context fetch strings by resource id.
 */
package com.torneren.android.app.utils

import androidx.annotation.StringRes

/**
 * Resolves app resources for classes that hold no Context.
 */
interface ResourceProvider {
    fun getString(@StringRes resId: Int): String
}
