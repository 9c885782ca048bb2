/*
 * Builds and posts the app's notifications through the system NotificationManager and cancels them
 * again. Each notification opens MainActivity in a fresh task when tapped, and some add an extra
 * that tells the activity which screen to show. Fixed ids in the companion object mean that a new
 * post replaces the earlier notification of the same kind. The exception is the
 * challenge-completion overload, which uses a time-derived id so that its notifications stack.
 * showLocationTrackingNotification and hideLocationTracking work as a pair around the same id.
 */
package com.belvadex.app.utils

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import com.belvadex.app.R
import com.belvadex.app.data.model.Achievement
import com.belvadex.app.data.model.Challenge
import com.belvadex.app.ui.MainActivity

/**
 * Helper class for managing notifications in the BelvaDex app
 */
class NotificationHelper(private val context: Context) {

    /**
     * Looked up once per helper instance from the given context. Every show and cancel method goes
     * through this manager.
     */
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Show a achievement notification
     */
    fun showAchievementNotification(achievement: Achievement) {
        Log.d(TAG, "Showing achievement notification: ${achievement.title}")

        val intent = Intent(context, MainActivity::class.java).apply {
            // NEW_TASK together with CLEAR_TASK removes the app's existing task when the
            // notification is tapped, so MainActivity starts fresh and reads the extra.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("show_achievements", true)
        }
        // Every PendingIntent in this class targets the same MainActivity component. Android
        // matches PendingIntents without comparing extras, so the notifications that carry extras
        // (achievements, nearby challenges) use their own request codes; otherwise
        // FLAG_UPDATE_CURRENT would give one shared PendingIntent the extras of the latest call.
        // FLAG_IMMUTABLE is required when targeting Android 12 or later.
        val pendingIntent = PendingIntent.getActivity(
            context, ACHIEVEMENT_NOTIFICATION_ID, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // On Android 8 and later, the channel id must match a channel registered with the system,
        // or the notification is not displayed.
        val notification = NotificationCompat.Builder(context, ACHIEVEMENT_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_star)
            .setContentTitle("🏆 Achievement Unlocked!")
            .setContentText(achievement.title)
            .setStyle(NotificationCompat.BigTextStyle()
                .bigText(achievement.description))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setVibrate(longArrayOf(0, 500, 200, 500))
            .build()

        // Every call reuses ACHIEVEMENT_NOTIFICATION_ID, so a newer achievement replaces one that
        // is still showing rather than adding a second.
        notificationManager.notify(ACHIEVEMENT_NOTIFICATION_ID, notification)
    }

    /**
     * Show achievement notification for a completed challenge
     */
    fun showAchievementNotification(
        title: String,
        challengeName: String,
        points: Int,
        description: String? = null
    ) {
        Log.d(TAG, "Showing achievement notification: $title")

        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("show_achievements", true)
        }
        // This shares its request code and extras with the other achievement overload, so both
        // resolve to the same PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            context, ACHIEVEMENT_NOTIFICATION_ID, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(context, ACHIEVEMENT_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_star)
            .setContentTitle("🏆 Achievement Unlocked!")
            .setContentText("$challengeName - You earned $points points!")
            .setStyle(NotificationCompat.BigTextStyle()
                .bigText(description ?: "Congratulations! You completed the challenge '$challengeName' and earned $points points!"))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setVibrate(longArrayOf(0, 500, 200, 500))
            .build()

        // The id is the current time in milliseconds truncated to Int. Calls made in different
        // milliseconds therefore stack as separate notifications, and none of them can be
        // cancelled by a constant id.
        notificationManager.notify(System.currentTimeMillis().toInt(), notification)
    }

    /**
     * Show nearby challenges notification
     */
    fun showChallengeNearbyNotification(challenges: List<Challenge>) {
        // An empty list posts nothing and leaves any earlier nearby-challenge notification in
        // place.
        if (challenges.isEmpty()) return

        Log.d(TAG, "Showing nearby challenges notification: ${challenges.size} challenges")

        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("show_map", true)
        }
        val pendingIntent = PendingIntent.getActivity(
            context, CHALLENGE_NOTIFICATION_ID, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // With one challenge the title is "Challenge Nearby" and the text is that challenge's
        // name. With three, the title is "3 Challenges Nearby" and the text is the generic line.
        val title = if (challenges.size == 1) {
            "Challenge Nearby"
        } else {
            "${challenges.size} Challenges Nearby"
        }

        val content = if (challenges.size == 1) {
            challenges[0].name
        } else {
            "Multiple adventures await you!"
        }

        val notification = NotificationCompat.Builder(context, CHALLENGE_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_my_location)
            .setContentTitle(title)
            .setContentText(content)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()

        // Reusing CHALLENGE_NOTIFICATION_ID means each new nearby list replaces the previous
        // notification.
        notificationManager.notify(CHALLENGE_NOTIFICATION_ID, notification)
    }

    /**
     * Show location tracking notification
     */
    fun showLocationTrackingNotification(): Int {
        Log.d(TAG, "Showing location tracking notification")

        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        // Request code 0 is shared with showGeneralNotification. Neither intent carries extras, so
        // the two resolve to one identical PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(context, LOCATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_my_location)
            .setContentTitle("Active Tracker")
            .setContentText("Tracking your location for nearby adventures")
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true)
            .setContentIntent(pendingIntent)
            .build()

        notificationManager.notify(LOCATION_TRACKING_ID, notification)
        // The id is returned so the caller can keep it and cancel this notification later through
        // cancelNotification.
        return LOCATION_TRACKING_ID
    }

    /**
     * Show general app notification
     */
    fun showGeneralNotification(title: String, message: String) {
        Log.d(TAG, "Showing general notification: $title")

        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(context, GENERAL_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()

        // The id is fixed, so a second general message replaces the first rather than appearing
        // beside it.
        notificationManager.notify(GENERAL_NOTIFICATION_ID, notification)
    }

    /**
     * Cancel specific notification
     */
    fun cancelNotification(notificationId: Int) {
        Log.d(TAG, "Canceling notification: $notificationId")
        notificationManager.cancel(notificationId)
    }

    /**
     * Cancel all notifications
     */
    fun cancelAllNotifications() {
        Log.d(TAG, "Canceling all notifications")
        // This also removes the ongoing tracking notification and the time-id achievement
        // notifications posted by this app.
        notificationManager.cancelAll()
    }

    /**
     * Hide location tracking notification
     */
    fun hideLocationTracking() {
        cancelNotification(LOCATION_TRACKING_ID)
    }

    /**
     * The channel ids are passed to NotificationCompat.Builder, and the notification ids are
     * passed to notify and cancel. Changing an id value changes which earlier notification a new
     * post replaces.
     */
    companion object {
        const val TAG = "acmelabs"

        // Notification channels
        const val LOCATION_CHANNEL_ID = "location_tracking"
        const val ACHIEVEMENT_CHANNEL_ID = "achievement_notifications"
        const val CHALLENGE_CHANNEL_ID = "challenge_notifications"
        const val GENERAL_CHANNEL_ID = "general_notifications"

        // Notification IDs
        const val LOCATION_TRACKING_ID = 1002
        const val ACHIEVEMENT_NOTIFICATION_ID = 1001
        const val CHALLENGE_NOTIFICATION_ID = 1004
        const val GENERAL_NOTIFICATION_ID = 1003
    }
}
