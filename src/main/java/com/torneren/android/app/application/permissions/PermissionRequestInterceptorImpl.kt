package com.torneren.android.app.application.permissions

import android.content.Context
import com.torneren.android.app.utils.preferences.BasePreferencesStorage

/**
 * Steps in before permission requests, remembering past answers in [preferences].
 */
class PermissionRequestInterceptorImpl(
    private val context: Context,
    private val preferences: BasePreferencesStorage
) : PermissionRequestInterceptor
