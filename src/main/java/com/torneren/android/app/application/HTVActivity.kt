/*
 * Shared base for screens. Subclasses supply view ids through abstract properties, and the helpers
 * look those ids up after setContentView. The scope's job is created with the activity instance
 * and cancelled in onDestroy, so coroutines launched from a screen stop with it, and one failed
 * child leaves the others running.
 */
package com.torneren.android.app.application

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.hearst.magnumapi.network.model.data.Meta
import com.torneren.android.app.customview.appbar.HTVContentAppbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * Base activity of the app: the activity itself is the coroutine scope (cancelled in onDestroy),
 * it gives the [app] with its loaded config and the page [meta] ads target, and it sets up the
 * app bar found by [appbarId].
 */
abstract class HTVActivity : AppCompatActivity(), CoroutineScope {

    /**
     * Uses the Main dispatcher so launched work can touch views. The job belongs to one instance,
     * so a recreated activity (e.g. after rotation) starts with a fresh scope.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    /**
     * Throws ClassCastException if the manifest's application class is not an HTVApplication.
     */
    val app: HTVApplication
        get() = application as HTVApplication

    /**
     * Ad and analytics targeting of the page shown; null when the screen has none.
     */
    open val meta: Meta? = null

    /** Id of the screen's app bar (an HTVContentAppbar). */
    abstract val appbarId: Int

    /** Id of the container of the action-bar tray, or null when the screen has none. */
    abstract val actionbarTrayId: Int?

    /** Id of the container of the bottom adhesion ad, or null when the screen shows none. */
    abstract val mobileAdhesionAdContainerId: Int?

    /**
     * Pads [view] by the status bar at the top and the navigation bar at the bottom, so content
     * drawn edge to edge stays clear of both.
     */
    fun handleTopAndBottomInsets(view: View) {
        // Replaces any earlier insets listener on this view.
        ViewCompat.setOnApplyWindowInsetsListener(view) { insetView, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Keeps the view's own left and right padding and overwrites only top and bottom.
            insetView.setPadding(insetView.paddingLeft, systemBars.top, insetView.paddingRight, systemBars.bottom)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    /**
     * Makes the app bar the action bar with [title]; the up arrow is shown when [showUpButton]
     * (its taps arrive in onOptionsItemSelected as android.R.id.home).
     */
    fun setupAppbar(title: String, showUpButton: Boolean = true) {
        // Needs the inflated layout, so call it after setContentView; appbarId must name an
        // HTVContentAppbar in it.
        val appbar = findViewById<HTVContentAppbar>(appbarId)
        setSupportActionBar(appbar)
        // The framework title is hidden because the app bar draws the text itself through
        // setAppbarTitle.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(showUpButton)
        appbar.setAppbarTitle(title)
    }

    fun showHtvToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels this instance's scope after the superclass's teardown, stopping any jobs still
        // running.
        cancel()
    }
}
