package com.torneren.android.app.utils

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import com.hearst.android.hub.androidutils.miscellaneous.LOG_TAG
import timber.log.Timber

/**
 * Small utility class to help log certain events triggered by
 * the accessibility service.  To use, instead of call View.setAccessibilityDelegate and pass
 * in a regular AccessibilityDelegate instance, instead just pass in a new instance of this class.
 * By default this class just logs the function name and params, but will also call the parent
 * delegate's method as well.
 */
class LoggingAccessibilityDelegate(private val tag: String = ""): View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
        // The default delegate runs first, so the logged event already holds what it filled in.
        super.onInitializeAccessibilityEvent(host, event)
        // Timber.tag applies only to the next log call on this thread, so it is set again right
        // before each Timber.d.
        Timber.tag(LOG_TAG)
        Timber.d("$tag onInitializeAccessibilityEvent: $event")
    }

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        Timber.tag(LOG_TAG)
        Timber.d("$tag onInitializeAccessibilityNodeInfo: $info")
    }

    override fun onRequestSendAccessibilityEvent(host: ViewGroup, child: View, event: AccessibilityEvent): Boolean {
        // The result from super is logged and returned unchanged, so logging never alters whether
        // the event is sent.
        val handled = super.onRequestSendAccessibilityEvent(host, child, event)
        Timber.tag(LOG_TAG)
        Timber.d("$tag onRequestSendAccessibilityEvent: $event, handled: $handled")
        return handled
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        // The handled flag from super is passed back as is; only the action id is logged, not the
        // args.
        val handled = super.performAccessibilityAction(host, action, args)
        Timber.tag(LOG_TAG)
        Timber.d("$tag performAccessibilityAction: action: $action, handled: $handled")
        return handled
    }

    override fun sendAccessibilityEvent(host: View, eventType: Int) {
        super.sendAccessibilityEvent(host, eventType)
        Timber.tag(LOG_TAG)
        Timber.d("$tag sendAccessibilityEvent: eventType: $eventType")
    }

    override fun sendAccessibilityEventUnchecked(host: View, event: AccessibilityEvent) {
        super.sendAccessibilityEventUnchecked(host, event)
        Timber.tag(LOG_TAG)
        Timber.d("$tag sendAccessibilityEventUnchecked: $event")
    }

}
