package com.torneren.android.app.braze.data.remote

import com.hearst.android.hub.Either
import com.hearst.android.hub.error
import com.hearst.android.hub.value
import com.hearst.android.hub.androidutils.miscellaneous.LOG_TAG
import com.torneren.android.api_utils.safeApiCall
import timber.log.Timber

/**
 * Remote data source for Braze proxy API calls.
 */
class BrazeProxyRemoteDataSource(
    private val brazeProxyApi: BrazeProxyApi
) {
    /**
     * Check if the user has shared their email address.
     * @param station The station identifier
     * @param userId The user ID to check
     * @return true if user has shared email, false otherwise
     */
    suspend fun getUserIsSharingEmail(station: String, userId: String): Boolean {
        Timber.tag(LOG_TAG).d("BrazeProxy: Calling API with station=$station, userId=$userId")

        val response = safeApiCall {
            brazeProxyApi.checkIfEmailExists(userId, station)
        }

        // Every failure maps to false, so callers cannot tell "not shared" from "unknown". The
        // error is logged and never rethrown.
        return when (response) {
            is Either.Right -> {
                // A body that omits has_email, or sends it as null, counts as not shared.
                val hasEmail = response.value.hasEmail ?: false
                Timber.tag(LOG_TAG).d("BrazeProxy: Response received - has_email=$hasEmail")
                hasEmail
            }
            is Either.Left -> {
                Timber.tag(LOG_TAG).e(response.error, "BrazeProxy: API call failed")
                Timber.tag(LOG_TAG).d("BrazeProxy: Returning default value false")
                // This fallback is the same value as a real "no email" answer.
                false
            }
        }
    }
}
