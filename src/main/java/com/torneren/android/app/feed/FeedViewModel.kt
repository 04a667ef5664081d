/*
 * Loads one feed's units and publishes the outcome as FeedState through LiveData. Every load, the
 * first from init and later ones from onRefreshTriggered, goes through loadFeed. loadFeed cancels
 * the previous job, posts Loading, then runs the API call on the IO dispatcher under a timeout and
 * posts Loaded, Error or Timeout.
 */
package com.torneren.android.app.feed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hearst.magnumapi.network.Failure
import com.hearst.magnumapi.network.Success
import com.hearst.magnumapi.network.model.unit.FeedUnit
import com.torneren.android.app.application.HTVViewModel
import com.torneren.android.app.data.network.Api
import com.torneren.android.app.utils.CoroutineDispatcherProvider
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

/**
 * Loads the units of the [feedType] feed from the content API as soon as it is created, and again
 * on each refresh. [feedState] tells the screen what to show.
 */
class FeedViewModel(
    dispatchers: CoroutineDispatcherProvider,
    private val feedType: String,
    private val api: Api,
    private val timeoutMillis: Long = FEED_TIMEOUT_MILLIS,
) : HTVViewModel(dispatchers) {

    /** The units a feed screen renders. */
    data class FeedRenderData(val units: List<FeedUnit>)

    /** What the feed screen shows. */
    sealed class FeedState {
        /** A load is running; [isRefresh] when it was asked for by the user (units stay shown). */
        data class Loading(val isRefresh: Boolean) : FeedState()
        data class Loaded(val feedRenderData: FeedRenderData) : FeedState()
        data class Error(val error: Throwable) : FeedState()
        /** The API didn't answer within the timeout. */
        object Timeout : FeedState()
    }

    private val mutableFeedState = MutableLiveData<FeedState>()
    val feedState: LiveData<FeedState> = mutableFeedState

    private var loadJob: Job? = null

    init {
        loadFeed(isRefresh = false)
    }

    /** Pull to refresh or a new intent: loads the feed again. */
    fun onRefreshTriggered() {
        loadFeed(isRefresh = true)
    }

    /**
     * A new load replaces one still running, so only the latest result is shown.
     */
    private fun loadFeed(isRefresh: Boolean) {
        // A cancelled load ends at its withContext, which throws on return once its job is
        // cancelled, so a stale result never overwrites a newer state.
        loadJob?.cancel()
        // Set synchronously, so observers see Loading before the request starts. Assigning .value
        // must happen on the main thread.
        mutableFeedState.value = FeedState.Loading(isRefresh)
        loadJob = launch {
            val result = withContext(dispatchers.io) {
                // withTimeoutOrNull gives null when the call runs past timeoutMillis (20 000 ms,
                // twenty seconds, by default), and the when below turns that null into Timeout.
                withTimeoutOrNull(timeoutMillis) { api.getFeed(feedType) }
            }
            mutableFeedState.value = when (result) {
                null -> FeedState.Timeout
                is Success -> FeedState.Loaded(FeedRenderData(result.data))
                is Failure -> FeedState.Error(result.error)
            }
            Timber.tag(LOG_TAG).d("Feed $feedType: ${mutableFeedState.value?.javaClass?.simpleName}")
        }
    }

    companion object {
        const val FEED_TIMEOUT_MILLIS = 20_000L
    }
}
