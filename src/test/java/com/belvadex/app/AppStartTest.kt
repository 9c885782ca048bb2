/*
 * Checks what starting the application does, under Robolectric. It creates four notification
 * channels with set importance levels and writes default settings to the "adventure_tracker_prefs"
 * preferences, clearing the first-launch flag. A later onCreate must keep values the user changed,
 * and the launcher intent must open MainActivity.
 */
package com.belvadex.app

import android.app.NotificationManager
import android.content.Context
import com.belvadex.app.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val settings get() = app.getSharedPreferences("adventure_tracker_prefs", Context.MODE_PRIVATE)

    @Test
    fun createsTheChannelsAndWritesTheDefaultsOnTheFirstLaunch() {
        val channels = app.getSystemService(NotificationManager::class.java).notificationChannels
        // associate maps channel id to importance, so the map must have exactly these four
        // channels.
        assertEquals(
            mapOf(
                "achievement_notifications" to NotificationManager.IMPORTANCE_HIGH,
                "location_tracking" to NotificationManager.IMPORTANCE_LOW,
                "general_notifications" to NotificationManager.IMPORTANCE_DEFAULT,
                "challenge_notifications" to NotificationManager.IMPORTANCE_DEFAULT
            ),
            channels.associate { it.id to it.importance }
        )
        // Each fallback is the opposite of the expected value, so the check passes only when the
        // default was actually stored.
        assertEquals(true, settings.getBoolean("location_tracking_enabled", false))
        assertEquals(true, settings.getBoolean("achievement_notifications_enabled", false))
        assertEquals(true, settings.getBoolean("challenge_notifications_enabled", false))
        assertEquals("metric", settings.getString("distance_unit", null))
        assertEquals(30, settings.getInt("location_update_interval", 0))
        // A fallback of true means the flag must be stored as false.
        assertFalse(settings.getBoolean("is_first_launch", true))
    }

    @Test
    fun laterLaunchesKeepTheUsersSettings() {
        // commit writes at once, before onCreate runs a second time. The first run already
        // happened when Robolectric created the application.
        settings.edit().putString("distance_unit", "imperial").commit()
        app.onCreate()
        assertEquals("imperial", settings.getString("distance_unit", null))
    }

    @Test
    fun theLauncherIsTheDashboard() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
    }
}
