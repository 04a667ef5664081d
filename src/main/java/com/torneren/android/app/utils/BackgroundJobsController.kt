package com.torneren.android.app.utils

/**
 * Starts and stops the app's background jobs.
 */
interface BackgroundJobsController
