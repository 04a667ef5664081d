/*
 * Drives one app screen end to end inside a Robolectric sandbox and reports what it shows. It
 * replays the startup log, creates the manifest's content providers, and builds the activity and
 * its intent from system properties. It then runs the main looper for the wait, optionally presses
 * a dialog button, prints the visible view tree and saves a PNG of the window. The order matters:
 * views are read only after the looper has let background results reach the screen. runMainLooper
 * and printViews are its two helpers.
 */
package com.torneren.android.app

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration

/**
 * The start: runs the app's Application and one activity under Robolectric, as a device would.
 * Not a test (surefire's default patterns skip it); README's start command runs it with
 * -Dtest=AppLauncher. System properties: activity (class name; default: the manifest's
 * launcher activity), data (intent data URI), extra.NAME=value (string extras),
 * intExtra.NAME=value (int extras), wait (seconds the main looper runs; default 3), click
 * (text of a button of a dialog left open, pressed after the wait).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun start() {
        // The app's log lines are printed with the window's texts: first those of the
        // Application's start, which ran before this method
        ShadowLog.getLogs().forEach {
            // A log priority minus Log.VERBOSE indexes the six-letter label string, giving one
            // letter per level from verbose through assert.
            println("${"VDIWEA"[it.type - Log.VERBOSE]}/${it.tag}: ${it.msg}")
            it.throwable?.printStackTrace(System.out)
        }
        // From here on log lines go straight to stdout; the earlier ones were only buffered, hence
        // the replay above.
        ShadowLog.stream = System.out
        val app = RuntimeEnvironment.getApplication()
        // A device creates the manifest's content providers at start (FirebaseInitProvider sets up
        // Firebase there); Robolectric creates none, so the start does.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty().forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        // Without an activity property, the launcher intent's component names the activity; the !!
        // calls throw if the manifest declares no launcher activity.
        val activityName = System.getProperty("activity")
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className
        val intent = Intent().setClassName(app, activityName)
        System.getProperty("data")?.let { intent.data = Uri.parse(it) }
        System.getProperties().stringPropertyNames().forEach { name ->
            when {
                name.startsWith("extra.") -> intent.putExtra(name.removePrefix("extra."), System.getProperty(name))
                // A non-numeric intExtra value throws NumberFormatException here, before any
                // activity starts.
                name.startsWith("intExtra.") -> intent.putExtra(name.removePrefix("intExtra."), System.getProperty(name).toInt())
            }
        }
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(activityName) as Class<Activity>
        // setup drives create, start, postCreate, resume and visible, so the window exists before
        // the wait begins.
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()

        // Let the main looper run while background work (network, disk) completes
        val waitMillis = (System.getProperty("wait") ?: "3").toDouble() * 1000
        runMainLooper(waitMillis)

        // A dialog over the screen (e.g. the consent choice): its texts; -Dclick=<button text>
        // presses that button and lets the looper run again.
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.let { dialog ->
            println("== dialog")
            printViews(dialog.window!!.decorView, "")
            // Without a click property the dialog is only printed, and the looper is not run a
            // second time.
            val click = System.getProperty("click") ?: return@let
            // Buttons are matched by their exact displayed text; if none matches, nothing is
            // pressed, but the clicked line still prints and the looper still runs again.
            listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL)
                .mapNotNull { dialog.getButton(it) }.firstOrNull { it.text == click }?.performClick()
            println("== clicked: $click")
            runMainLooper(waitMillis)
        }

        val root = activity.window.decorView
        // A finishing activity is marked, since it may have handed off to another screen, which
        // the next line prints.
        println("== ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        // The screen it opened, e.g. the one a deeplink routes to.
        shadowOf(activity).peekNextStartedActivity()?.let { println("== started: ${it.component?.className} ${it.data ?: ""}") }
        printViews(root, "")
        // A window not yet laid out has zero width or height, which createBitmap rejects, so each
        // side is at least 1 pixel.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, one file per activity class, and a later
        // run of the same activity overwrites it.
        val png = File("target/screen-${activity.javaClass.simpleName}.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: ${png.absolutePath}")
    }

    /** Runs the main looper for [millis] of real and looper time. */
    private fun runMainLooper(millis: Double) {
        var waited = 0L
        while (waited < millis) {
            // idleFor advances the looper's clock and runs the tasks that come due, while the
            // sleep gives real background threads the same time to deliver their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
            // Counting in fixed 100 ms steps means the default wait of 3 seconds runs 30 steps.
            waited += 100
        }
    }

    /** Prints each visible view that shows something: texts, web pages, progress. */
    private fun printViews(view: View, indent: String) {
        // A hidden or gone view is skipped together with all its children.
        if (view.visibility != View.VISIBLE) return
        // Only positive ids are looked up; an id with no resource name makes getResourceEntryName
        // throw, which runCatching turns into null.
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val label = "$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}"
        when (view) {
            is TextView -> if (view.text.isNotBlank()) println("$label: ${view.text}")
            is WebView -> {
                val web = shadowOf(view)
                // Prints the last URL loaded and the data of loadDataWithBaseURL, else of
                // loadData, or an empty string when there is none.
                println("$label: url=${web.lastLoadedUrl ?: ""} data=${web.lastLoadDataWithBaseURL?.data ?: web.lastLoadData?.data ?: ""}")
            }
            is android.widget.ProgressBar -> println("$label: progress shown")
        }
        // Each level adds two spaces, so the printed indent mirrors the view depth.
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ")
    }
}
