/*
 * Extension helpers for views and for weakly held activities; none keeps state, and each acts only
 * on its receiver.
 */
package com.torneren.android.app.utils.kotlinextensions

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

/** The group's child views, first to last. */
val ViewGroup.children: Sequence<View>
    get() = (0 until childCount).asSequence().map { getChildAt(it) }

/** Shows the view when [visible], else removes it from the layout (GONE). */
fun View.setVisible(visible: Boolean) {
    // GONE rather than INVISIBLE, so a hidden view takes no space and its neighbours close the
    // gap.
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Marks the view as a heading for accessibility services (or not), so screen readers can jump to
 * it; its content description is what they read.
 */
fun View.setAccessibilityInfo(isHeading: Boolean) {
    // ViewCompat also covers older API levels that lack View.setAccessibilityHeading.
    ViewCompat.setAccessibilityHeading(this, isHeading)
}

/** Puts the shown text on the clipboard as plain text. */
fun TextView.copyToClipboard() {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // Replaces the current primary clip with the view's current text under a fixed label.
    clipboard.setPrimaryClip(ClipData.newPlainText(CLIPBOARD_LABEL, text))
}

private const val CLIPBOARD_LABEL = "text"

/**
 * Runs [block] on the referenced activity only while it is visible: still held, not finishing or
 * destroyed, and (for lifecycle owners) at least started. Otherwise nothing runs.
 */
fun <T : Activity> WeakReference<T>.executeIfVisible(block: T.() -> Unit) {
    // A reference already cleared by garbage collection means the activity is gone, so nothing
    // runs.
    val activity = get() ?: return
    if (activity.isFinishing || activity.isDestroyed) return
    // Only lifecycle-aware activities get the STARTED check; a plain Activity passes once it is
    // neither finishing nor destroyed, even while stopped.
    if (activity is LifecycleOwner &&
        !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    ) return
    activity.block()
}
