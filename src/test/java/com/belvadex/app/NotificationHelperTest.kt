/*
 * Drives NotificationHelper against Robolectric's shadow NotificationManager and reads back what
 * was posted. It checks titles, texts and big texts, channel ids, flags and the extras on each
 * notification's tap intent. It covers the achievement, nearby-challenge, location-tracking and
 * general notifications, and cancelling one or all of them. The private helpers read the standard
 * title and text extras of a Notification.
 */
package com.belvadex.app

import android.app.Notification
import android.app.NotificationManager
import com.belvadex.app.data.model.Achievement
import com.belvadex.app.utils.NotificationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationHelperTest {

    private val helper = NotificationHelper(app)
    /**
     * One shadow per test instance, so each test starts with no notifications posted.
     */
    private val manager = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * The !! fails the test if nothing is posted under that id.
     */
    private fun posted(id: Int): Notification = manager.getNotification(id)!!
    private fun Notification.title() = extras.getCharSequence(Notification.EXTRA_TITLE).toString()
    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()
    private fun Notification.bigText() = extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString()

    /**
     * The name doubles as the id.
     */
    private fun challenge(name: String) = com.belvadex.app.data.model.Challenge(
        name, name, "nature", "", 52.5, 13.4, 100.0, "easy", 60, 100, null, true, null, null, null
    )

    @Test
    fun achievementNotificationsInBothForms() {
        helper.showAchievementNotification(Achievement(
            "1", "nature", "Tiergarten Loop", "Walk the park", "2026-03-04 14:30:00", null, null,
            Achievement.VerificationData(true, 90.0), null, Achievement.NFTData(null, null, null, null)
        ))
        val achievement = posted(NotificationHelper.ACHIEVEMENT_NOTIFICATION_ID)
        assertEquals(NotificationHelper.ACHIEVEMENT_CHANNEL_ID, achievement.channelId)
        assertEquals("🏆 Achievement Unlocked!", achievement.title())
        assertEquals("Tiergarten Loop", achievement.text())
        assertEquals("Walk the park", achievement.bigText())
        assertTrue(shadowOf(achievement.contentIntent).savedIntent.getBooleanExtra("show_achievements", false))

        helper.showAchievementNotification("Done", "Museum Island", 120)
        // single fails unless exactly one posted notification has text other than "Tiergarten
        // Loop".
        val completed = manager.allNotifications.single { it.extras.getCharSequence(Notification.EXTRA_TEXT) != "Tiergarten Loop" }
        assertEquals("Museum Island - You earned 120 points!", completed.text())
        assertEquals("Congratulations! You completed the challenge 'Museum Island' and earned 120 points!", completed.bigText())

        // Notifications posted later keep their own intents: a tap still opens the achievements.
        helper.showChallengeNearbyNotification(listOf(challenge("Gate")))
        helper.showGeneralNotification("Hello", "World")
        val tapped = shadowOf(posted(NotificationHelper.ACHIEVEMENT_NOTIFICATION_ID).contentIntent).savedIntent
        // The extras hold exactly one key, so no extra from the nearby or general notification,
        // such as show_map, was merged into this intent.
        assertEquals(setOf("show_achievements"), tapped.extras!!.keySet())
    }

    @Test
    fun nearbyChallengesNameOneAndCountSeveral() {
        helper.showChallengeNearbyNotification(emptyList())
        // An empty list posts nothing.
        assertNull(manager.getNotification(NotificationHelper.CHALLENGE_NOTIFICATION_ID))

        helper.showChallengeNearbyNotification(listOf(challenge("Gate")))
        assertEquals("Challenge Nearby", posted(NotificationHelper.CHALLENGE_NOTIFICATION_ID).title())
        // With one challenge, the text is its name.
        assertEquals("Gate", posted(NotificationHelper.CHALLENGE_NOTIFICATION_ID).text())

        helper.showChallengeNearbyNotification(listOf(challenge("Gate"), challenge("Dome")))
        val several = posted(NotificationHelper.CHALLENGE_NOTIFICATION_ID)
        // With several, the title carries the count and the text is generic.
        assertEquals("2 Challenges Nearby", several.title())
        assertEquals("Multiple adventures await you!", several.text())
        assertEquals(NotificationHelper.CHALLENGE_CHANNEL_ID, several.channelId)
        assertTrue(shadowOf(several.contentIntent).savedIntent.getBooleanExtra("show_map", false))
    }

    @Test
    fun trackingGeneralAndCancelling() {
        // The method returns the id it posted under.
        assertEquals(NotificationHelper.LOCATION_TRACKING_ID, helper.showLocationTrackingNotification())
        val tracking = posted(NotificationHelper.LOCATION_TRACKING_ID)
        // The tracking notification is flagged as ongoing.
        assertTrue(tracking.flags and Notification.FLAG_ONGOING_EVENT != 0)
        assertEquals(NotificationHelper.LOCATION_CHANNEL_ID, tracking.channelId)
        helper.hideLocationTracking()
        assertNull(manager.getNotification(NotificationHelper.LOCATION_TRACKING_ID))

        helper.showGeneralNotification("Hello", "World")
        assertEquals("Hello", posted(NotificationHelper.GENERAL_NOTIFICATION_ID).title())
        assertEquals(NotificationHelper.GENERAL_CHANNEL_ID, posted(NotificationHelper.GENERAL_NOTIFICATION_ID).channelId)
        helper.showLocationTrackingNotification()
        helper.cancelNotification(NotificationHelper.GENERAL_NOTIFICATION_ID)
        // After the general one is cancelled, only the tracking notification is left.
        assertEquals(1, manager.size())
        helper.cancelAllNotifications()
        assertEquals(0, manager.size())
    }
}
