/*
 * Accepts only "prod", "stage" or "qa", matched case-sensitively, as an environment value.
 */
package com.torneren.android.app.utils

import timber.log.Timber

fun isValidMagnumEnv(env: String): Boolean {
    val isValid = env in setOf("prod", "stage", "qa")
    // Blank values return false silently; other invalid values log a warning.
    if (isValid.not() && env.isNotBlank()) {
        Timber.tag("MagnumEnvUtils")
        Timber.w(null as Throwable?, "Invalid MAGNUM_ENV value: Invalid environment '$env'.")
    }
    return isValid
}
