/*
 * Hosts the main feed screen by handing the base feed activity its view references from a view
 * binding, plus a feed type, page type and consent handling. onCreate records the launch intent's
 * data URI, listens for consent events while resumed, and marks in preferences that this screen
 * has been opened. Each resume sets up the consent instance and refreshes consent, and onDestroy
 * cleans up the consent listener. A new intent replaces the stored URI and triggers a feed
 * refresh.
 */
package com.torneren.android.app.feed.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torneren.android.app.R
import com.torneren.android.app.consent.ConsentEventManager
import com.torneren.android.app.consent.KetchManager
import com.torneren.android.app.databinding.ActivityMainBinding
import com.torneren.android.app.feed.BaseFeedActivity
import com.torneren.android.app.utils.preferences.BasePreferencesStorage
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class MainActivity : BaseFeedActivity() {
    private lateinit var binding: ActivityMainBinding
    /**
     * Taken from the data of the launching or newest intent, and null when that intent carries no
     * URI.
     */
    private var referrerUri: Uri? = null
    override val appbarId: Int = R.id.appbar
    override val actionbarTrayId: Int? = R.id.actionbar_tray_frag
    override val mobileAdhesionAdContainerId: Int? = R.id.ad_frag_container
    override val overlayRootId: Int = R.id.mainActivity_rootLayout

    /**
     * Each view getter reads the lateinit binding, so reading one before setContentView() has
     * inflated it throws UninitializedPropertyAccessException.
     */
    override val recyclerView: RecyclerView
        get() = binding.mainFeedRecycler
    override val loadingSpinnerView: View
        get() = binding.loadingContainer.loadingView
    override val errorView: View
        get() = binding.loadingContainer.errorContainer
    override val errorTimeoutView: View
        get() = binding.loadingContainer.errorTimeoutContainer
    override val swipeRefreshLayout: SwipeRefreshLayout
        get() = binding.mainFeedRefreshLayout

    override val feedType: String = "main"
    override val pgType: String = "homepage"

    private val ketchManager: KetchManager by inject()
    private val consentEventManager: ConsentEventManager by inject()
    private val preferencesStorage: BasePreferencesStorage by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        referrerUri = intent.data

        lifecycleScope.launch {
            // The block restarts each time the activity reaches RESUMED, and its coroutine is
            // cancelled when the activity drops below that state.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                consentEventManager.startListeningToKetchEvents(this@MainActivity)
            }
        }
        saveHasOpenedMain()
    }

    /**
     * Only the first call writes; once the flag reads true, later calls just read it.
     */
    fun saveHasOpenedMain() {
        val hasOpenedMain = preferencesStorage.getBoolean(HAS_OPENED_MAIN_PREF, false)
        if (!hasOpenedMain) {
            preferencesStorage.saveBoolean(HAS_OPENED_MAIN_PREF, true)
        }
    }

    override fun setContentView() {
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        handleTopAndBottomInsets(binding.root)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later reads of intent return this one instead of the
        // original launch intent.
        setIntent(intent)
        referrerUri = intent.data
        feedViewModel.onRefreshTriggered()
    }

    override fun onDestroy() {
        super.onDestroy()
        consentEventManager.cleanup()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume with the current fragment manager, before consent is updated.
        ketchManager.initializeKetchInstance(supportFragmentManager, this)
        consentEventManager.updateConsent()
    }

    override fun setupViews() {
        super.setupViews()
        setupDrawer()
    }

    companion object {
        private const val HAS_OPENED_MAIN_PREF = "has_opened_main_activity"
    }
}
