package com.torneren.android.app.utils

import android.content.Context

/**
 * Controls the app's background jobs.
 */
class BackgroundJobsControllerImpl(
    private val context: Context
) : BackgroundJobsController
