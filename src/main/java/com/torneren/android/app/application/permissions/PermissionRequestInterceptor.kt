package com.torneren.android.app.application.permissions

/**
 * Steps in before the app asks for a runtime permission.
 */
interface PermissionRequestInterceptor
