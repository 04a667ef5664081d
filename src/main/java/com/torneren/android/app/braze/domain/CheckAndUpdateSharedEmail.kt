package com.torneren.android.app.braze.domain

import android.content.Context
import com.braze.Braze
import com.hearst.android.hub.androidutils.miscellaneous.LOG_TAG
import com.torneren.android.app.R
import com.torneren.android.app.ads_analytics.firebase.FirebaseUserPropertiesCoordinator
import com.torneren.android.app.braze.data.remote.BrazeProxyApiFactory
import com.torneren.android.app.braze.data.remote.BrazeProxyRemoteDataSource
import com.torneren.android.app.data.ApiModeStore
import okhttp3.OkHttpClient
import timber.log.Timber

/**
 * Interactor that checks if the user has shared their email address
 * and updates the Firebase user property accordingly.
 */
class CheckAndUpdateSharedEmail(
    private val apiModeStore: ApiModeStore,
    private val okHttpClient: OkHttpClient,
    private val firebaseUserPropertiesCoordinator: FirebaseUserPropertiesCoordinator,
    private val context: Context,
    private val braze: Braze
) {
    /**
     * Execute the email sharing check and update Firebase.
     */
    suspend fun execute() {
        // Any Exception in these steps, including one from the Firebase update, is logged and
        // swallowed, so execute() never throws one to its caller.
        try {
            // Get the appropriate base URL based on API mode
            val baseUrl = getBrazeProxyBaseUrl(apiModeStore.getApiMode())
            Timber.tag(LOG_TAG).d("CheckAndUpdateSharedEmail with Braze: Using base URL: $baseUrl")

            // Get station and deviceId
            val station = context.getString(R.string.api_station)
            // The Braze device ID is sent as the user ID in the request path.
            val deviceId = braze.deviceId
            Timber.tag(LOG_TAG).d("CheckAndUpdateSharedEmail with Braze: station=$station, deviceId=$deviceId")

            // Create API client and data source
            val api = BrazeProxyApiFactory(okHttpClient, baseUrl).build()
            val dataSource = BrazeProxyRemoteDataSource(api)

            // Check if user has shared email
            val hasSharedEmail = dataSource.getUserIsSharingEmail(station, deviceId)
            Timber.tag(LOG_TAG).d("CheckAndUpdateSharedEmail with Braze: User has shared email: $hasSharedEmail")

            // Update Firebase user property
            firebaseUserPropertiesCoordinator.updateSharedEmail(hasSharedEmail)
            Timber.tag(LOG_TAG).d("CheckAndUpdateSharedEmail with Braze: Firebase user property updated")
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).e(e, "CheckAndUpdateSharedEmail with Braze: Error executing")
        }
    }

    /**
     * Matching is exact and case-sensitive. Any other mode, including an empty or unknown one,
     * falls back to the QA URL.
     */
    private fun getBrazeProxyBaseUrl(apiMode: String): String {
        return when (apiMode) {
            "prod" -> context.getString(R.string.braze_proxy_api_prod)
            "stage" -> context.getString(R.string.braze_proxy_api_stage)
            else -> context.getString(R.string.braze_proxy_api_qa)
        }
    }
}
