/*
 * Reacts to Ketch consent events by refreshing the opt-out-of-sale status on the main thread. The
 * listener collects the event flow and calls updateConsent for each event, reinitializing Ketch
 * first when its web view is dismissed. Each launcher cancels its previous job before starting
 * another. cleanup cancels both jobs and the SupervisorJob, after which coroutines launched here
 * start already cancelled.
 */
package com.torneren.android.app.consent

import androidx.fragment.app.FragmentActivity
import com.hearst.android.hub.LOG_TAG
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ConsentEventManager(
    private val ketchManager: KetchManager,
    private val consentUtils: ConsentUtils
) : CoroutineScope {

    private var listeningJob: Job? = null
    private var updateUserOutOfSaleJob: Job? = null
    /**
     * The SupervisorJob keeps a failure in one child from cancelling the scope or the other child.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext = job + Dispatchers.Main

    fun startListeningToKetchEvents(activity: FragmentActivity) {
        listeningJob?.cancel()
        listeningJob = launch {
            try {
                // collectLatest cancels the handling of an event still in progress when a newer
                // event arrives.
                ketchManager.events.collectLatest { event ->
                    when (event) {
                        is KetchEvent.WebViewDismissed -> {
                            println("$LOG_TAG D: Ketch WebView dismissed - reinitializing Ketch and updating consent")
                            // The activity is captured by this coroutine, so it stays referenced
                            // until listening is cancelled.
                            ketchManager.initializeKetchInstance(activity.supportFragmentManager, activity)
                            updateConsent()
                        }
                        is KetchEvent.ConsentValuesUpdated -> {
                            println("$LOG_TAG D: Ketch consent/GPP values updated - updating OpenWrap configuration")
                            updateConsent()
                        }
                    }
                }
            } catch (e: Exception) {
                println("$LOG_TAG D: Error collecting Ketch events: ${e.message}")
                // Don't re-throw - let this complete gracefully
            } finally {
                // The field is cleared only if it still points at this coroutine, because a newer
                // listener may already have replaced it.
                if (listeningJob == coroutineContext[Job]) listeningJob = null
            }
        }
    }

    fun updateConsent() {
        println("$LOG_TAG D: Update consent strings")
        updateUserOutOfSaleJob?.cancel()
        updateUserOutOfSaleJob =
            launch {
                try {
                    consentUtils.updateUserOptOutOfSaleStatus()
                } catch (e: Exception) {
                    println("$LOG_TAG D: Error updating consent: ${e.message}")
                    // Don't re-throw - let this complete gracefully
                } finally {
                    // The same identity check keeps a finishing update from clearing a newer
                    // update's job.
                    if (updateUserOutOfSaleJob == coroutineContext[Job]) updateUserOutOfSaleJob = null
                }
            }
    }

    fun cleanup() {
        listeningJob?.cancel()
        updateUserOutOfSaleJob?.cancel()
        job.cancel()
    }
}
