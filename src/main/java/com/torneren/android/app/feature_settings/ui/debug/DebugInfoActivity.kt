/*
 * Shows a debug screen with three identifiers: the Braze push token, the Braze device ID and the
 * Firebase installation ID. Each sits in its own text view, and tapping a view that shows a real
 * value copies it and shows a toast. onCreate inflates the binding, then fills the views. The two
 * Braze values are set synchronously, and only when the app reports Braze support. The Firebase
 * value arrives later from a coroutine that switches to the main thread before touching views.
 * Back and the up button both just finish the activity.
 */
package com.torneren.android.app.feature_settings.ui.debug

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import com.braze.Braze
import com.google.firebase.installations.FirebaseInstallations
import com.hearst.android.hub.androidutils.miscellaneous.LOG_TAG
import com.torneren.android.app.activity.HTVMainAppbarActivity
import com.torneren.android.app.feature_settings.R
import com.torneren.android.app.feature_settings.databinding.ActivityDebugInfoBinding
import com.torneren.android.app.utils.kotlinextensions.copyToClipboard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import timber.log.Timber

class DebugInfoActivity : HTVMainAppbarActivity() {

    companion object {
        /**
         * Explicit intent for this activity; callers pass it to startActivity themselves.
         */
        fun createIntent(context: Context) = Intent(context, DebugInfoActivity::class.java)
    }

    override val appbarId: Int = R.id.debugInfoAppbar
    override val actionbarTrayId: Int? = null
    override val mobileAdhesionAdContainerId: Int? = null

    private lateinit var binding: ActivityDebugInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before loadDebugInfo runs, because every loader writes
        // through it and an earlier read of the lateinit property throws.
        binding = ActivityDebugInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        handleTopAndBottomInsets(binding.root)
        setupAppbar(title = getString(R.string.debug_info_appbar_title))
        loadDebugInfo()
        setupBackPressedHandler()
    }

    private fun setupBackPressedHandler() {
        // Enabled from the start, so back always finishes this screen. Registering with this as
        // owner ties the callback to the activity's lifecycle.
        val onBackPressCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        }
        onBackPressedDispatcher.addCallback(this, onBackPressCallback)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun loadDebugInfo() {
        // The Braze loaders set their views before returning, while the Firebase loader returns at
        // once and fills its view later.
        loadBrazeNotificationId()
        loadBrazeDeviceId()
        loadFirebaseInstallationId()
    }

    private fun loadBrazeNotificationId() {
        if (app.hasBrazeSupport()) {
            val notificationId = Braze.getInstance(this).registeredPushToken
            Timber.tag(LOG_TAG).d("Braze's pushMessageRegistrationId: $notificationId")
            // A null push token shows the not-available text, yet the click listener below is
            // still attached.
            binding.brazeNotificationIdText.text = notificationId ?: getString(R.string.debug_info_not_available)
            binding.brazeNotificationIdText.setOnClickListener {
                binding.brazeNotificationIdText.copyToClipboard()
                showHtvToast(getString(R.string.debug_info_copied_to_clipboard))
            }
        } else {
            // No listener is set in this branch, so tapping the unsupported message does nothing.
            binding.brazeNotificationIdText.text = getString(R.string.debug_info_braze_not_supported)
        }
    }

    private fun loadBrazeDeviceId() {
        if (app.hasBrazeSupport()) {
            val deviceId = Braze.getInstance(this).deviceId
            Timber.tag(LOG_TAG).d("Braze's deviceId: $deviceId")
            binding.brazeDeviceIdText.text = deviceId
            binding.brazeDeviceIdText.setOnClickListener {
                binding.brazeDeviceIdText.copyToClipboard()
                showHtvToast(getString(R.string.debug_info_copied_to_clipboard))
            }
        } else {
            binding.brazeDeviceIdText.text = getString(R.string.debug_info_braze_not_supported)
        }
    }

    private fun loadFirebaseInstallationId() {
        // await suspends until this task completes and rethrows its failure, which the catch below
        // turns into the error text.
        val task = FirebaseInstallations.getInstance().id
        launch {
            try {
                val id = task.await()
                Timber.tag(this@DebugInfoActivity.LOG_TAG).d("firebaseInstallationsId: $id")

                withContext(Dispatchers.Main) {
                    // A null id makes !! throw inside the try, so it also ends in the error text.
                    setupFirebaseIdText(id!!)
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
                withContext(Dispatchers.Main) {
                    binding.firebaseInstanceIdText.text = getString(R.string.debug_info_error_loading)
                }
            }
        }
    }

    /**
     * Called only on the main dispatcher, since it writes to a view.
     */
    private fun setupFirebaseIdText(firebaseInstallId: String) {
        binding.firebaseInstanceIdText.text = firebaseInstallId
        binding.firebaseInstanceIdText.setOnClickListener {
            binding.firebaseInstanceIdText.copyToClipboard()
            showHtvToast(getString(R.string.debug_info_copied_to_clipboard))
        }
    }
}
