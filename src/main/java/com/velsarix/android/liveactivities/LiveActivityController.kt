/*
 * Keeps live-activity handlers and started activities in concurrent maps, creates notification
 * channels for them, and reports START and END events through EventManager. removeActivity ties
 * these together: it drops the record, cancels its notification by id and sends END with empty
 * content.
 */
package com.velsarix.android.liveactivities

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.velsarix.android.EventManager
import com.velsarix.android.enums.PNTrackedEventAction
import com.velsarix.android.models.ContentState
import com.velsarix.android.models.PNLiveActivityHandler
import com.velsarix.android.models.PNLiveActivityType
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the registered live-activity handlers (by name) and the started activities (by id), and
 * tells the push platform when an activity starts or ends.
 */
internal class LiveActivityController(
    private val context: Context,
    val eventManager: EventManager,
) {
    val handlers: MutableMap<String, PNLiveActivityHandler> = ConcurrentHashMap()
    val activities: MutableMap<String, LiveActivityRecord> = ConcurrentHashMap()

    fun sendLiveActivityEvent(
        activityId: String,
        contentState: ContentState,
        type: PNLiveActivityType,
        dismissalDate: Long?,
    ) {
        // A null dismissalDate goes out as JSON null, and content values pass through
        // PNApi.toJson.
        eventManager.track(
            PNTrackedEventAction.LIVE_ACTIVITY,
            mapOf(
                "activity_id" to activityId,
                "type" to type.name.lowercase(),
                "content_state" to contentState.values,
                "dismissal_date" to dismissalDate,
            ),
        )
    }

    /**
     * Creates the notification channel the activity's updates are shown on, once.
     */
    fun registerChannel(activityId: String, channelId: String) {
        // Notification channels exist only from API 26 (O), so below that there is nothing to
        // create.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(NotificationManager::class.java)
        // An existing channel id is left alone, so its name and importance stay as first set.
        if (manager.getNotificationChannel(channelId) == null) {
            // The channel is named after the activity's handler when the activity is recorded, and
            // after the channel id otherwise.
            val name = activities[activityId]?.handler ?: channelId
            manager.createNotificationChannel(NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT))
        }
    }

    /**
     * Forgets the activity, takes down its notification and sends its END event; an unknown id
     * does nothing.
     */
    fun removeActivity(activityId: String) {
        // remove returns null for an unknown id, so a second call for the same id sends no second
        // END.
        val record = activities.remove(activityId) ?: return
        context.getSystemService(NotificationManager::class.java).cancel(record.notificationId)
        sendLiveActivityEvent(activityId, ContentState(emptyMap()), PNLiveActivityType.END, null)
    }
}
