/*
 * Groups small Android helpers: a locale tag, a foreground check, the FCM token request,
 * dp-to-pixel conversion, screen bounds, main-thread dispatch and random strings. Their only
 * shared state is the time-seeded random, which LiveActivitiesImpl also uses for activity records.
 */
package com.velsarix.android

import android.app.ActivityManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.WindowManager
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.messaging.FirebaseMessaging
import com.velsarix.android.extensions.LocaleUtils
import com.velsarix.android.extensions.SafeCall
import kotlin.random.Random

object PNHelpers {

    /**
     * Seeded with the current milliseconds, so the sequence depends on when this object is first
     * initialized.
     */
    val random = Random(System.currentTimeMillis())

    /**
     * Takes the first configured locale and turns underscores into hyphens, so a tag such as
     * "en_US" becomes "en-US".
     */
    fun getLocaleTag(context: Context): String =
        LocaleUtils.toTag(context.resources.configuration.locales[0])
            .replace('_', '-')

    /**
     * Only a process whose name equals the package name counts, so a foreground secondary process
     * with a suffixed name gives false.
     */
    fun isAppInForeground(context: Context): Boolean =
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .runningAppProcesses
            .any { info ->
                info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    info.processName == context.packageName
            }

    fun hasFirebaseMessaging(): Boolean =
        opaqueHasClass(FirebaseMessaging::class.java)

    // Referencing the class is what fails when it is missing; the check itself always passes.
    private fun opaqueHasClass(clazz: Class<*>): Boolean = true

    fun requestFcmToken(onCompleted: (String?, Exception?) -> Unit) {
        FirebaseMessaging.getInstance().token
            .addOnFailureListener { exception -> notifyTokenError(onCompleted, exception) }
            .addOnCompleteListener { task -> notifyTokenResult(onCompleted, task) }
    }

    private fun notifyTokenError(function: (String?, Exception?) -> Unit, exception: Exception) {
        function(null, exception)
    }

    private fun notifyTokenResult(function: (String?, Exception?) -> Unit, task: Task<String?>) {
        // On success the token is passed, and it may itself be null. On failure the task's
        // exception is passed, or a new FirebaseException if the task has none.
        if (task.isSuccessful) {
            function(task.result, null)
            return
        }
        function(null, task.exception ?: FirebaseException("Token not received"))
    }

    /**
     * Uses the system display density, not the context's. For example, 16 dp at density 2.0 gives
     * 32.0 px.
     */
    fun dpToPx(dp: Int): Float =
        dp * Resources.getSystem().displayMetrics.density

    fun getScreenBounds(context: Context): Rect {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return when {
            // From API 30 the current window's bounds are used. Older versions build a Rect at
            // origin 0,0 from the display's pixel size.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> windowManager.currentWindowMetrics.bounds
            else -> {
                val metrics = DisplayMetrics()

                @Suppress("DEPRECATION")
                windowManager.defaultDisplay.getMetrics(metrics)
                Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
            }
        }
    }

    fun runOnMainThread(runnable: Runnable) {
        when {
            // On the main thread the runnable runs synchronously before this returns; on any other
            // thread it is posted and runs later.
            Looper.getMainLooper().thread == Thread.currentThread() -> runnable.run()
            else -> Handler(Looper.getMainLooper()).post(runnable)
        }
    }

    fun getOsVersion(): String =
        Build.VERSION.RELEASE_OR_PREVIEW_DISPLAY

    fun generateRandomString(): String {
        val chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
        // Picks eight letters from the 52 in chars; nextInt's upper bound is exclusive, so indices
        // stay in 0..51.
        return (1..8).map { random.nextInt(0, 52) }.map { chars[it] }.joinToString("")
    }

    fun isFirebaseMessagingSafe() = SafeCall.safely {
        hasFirebaseMessaging()
    } ?: false
}
