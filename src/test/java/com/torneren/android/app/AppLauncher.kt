package com.torneren.android.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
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
import timber.log.Timber
import java.io.File
import java.time.Duration

/**
 * The start: runs the app's Application and one activity under Robolectric, as a device would.
 * Not a test (surefire's default patterns skip it); README's start command runs it with
 * -Dtest=AppLauncher. System properties: activity (class name; default: the manifest's
 * launcher activity), data (intent data URI), extra.NAME=value (string extras),
 * intExtra.NAME=value (int extras), wait (seconds the main looper runs; default 3).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun start() {
        // The app plants no Timber tree; the start prints its log lines with the window's texts.
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) = println("$tag: $message")
        })
        val app = RuntimeEnvironment.getApplication()
        val activityName = System.getProperty("activity")
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className
        val intent = Intent().setClassName(app, activityName)
        System.getProperty("data")?.let { intent.data = Uri.parse(it) }
        System.getProperties().stringPropertyNames().forEach { name ->
            when {
                name.startsWith("extra.") -> intent.putExtra(name.removePrefix("extra."), System.getProperty(name))
                name.startsWith("intExtra.") -> intent.putExtra(name.removePrefix("intExtra."), System.getProperty(name).toInt())
            }
        }
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(activityName) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()

        // Let the main looper run while background work (network, disk) completes
        val waitMillis = (System.getProperty("wait") ?: "3").toDouble() * 1000
        var waited = 0L
        while (waited < waitMillis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
            waited += 100
        }

        val root = activity.window.decorView
        println("== ${activity.javaClass.name}${if (activity.isFinishing) " (finishing)" else ""}")
        printViews(root, "")
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screen-${activity.javaClass.simpleName}.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: ${png.absolutePath}")
    }

    /** Prints each visible view that shows something: texts, web pages, progress. */
    private fun printViews(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val label = "$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}"
        when (view) {
            is TextView -> if (view.text.isNotBlank()) println("$label: ${view.text}")
            is WebView -> {
                val web = shadowOf(view)
                println("$label: url=${web.lastLoadedUrl ?: ""} data=${web.lastLoadDataWithBaseURL?.data ?: web.lastLoadData?.data ?: ""}")
            }
            is android.widget.ProgressBar -> println("$label: progress shown")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ")
    }
}
