/*
 * Checks UserProfileActivity against the in-process backend replacement. One test signs up through
 * TestSupport, completes two challenges, launches the activity and waits for the views that the
 * network answers fill. The other two tests launch without signing in and call private helpers by
 * reflection.
 */
package com.belvadex.app

import android.view.View
import android.widget.TextView
import com.belvadex.app.data.model.Achievement
import com.belvadex.app.ui.UserProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserProfileActivityTest {

    /**
     * Touching TestBackend starts the server and sets the base-URL property before any activity is
     * built.
     */
    @Before
    fun backend() {
        TestBackend.server
    }

    private fun launch() = Robolectric.buildActivity(UserProfileActivity::class.java).setup().get()
    private fun UserProfileActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheUserWithLevelAndPointsFromTheAchievementsMetadata() {
        val (user, email) = signUp("profile")
        complete("Brandenburg Gate")
        complete("Reichstag Dome")
        val activity = launch()
        // Answers arrive off the main thread, so this polls until the two completions' points
        // show; 250 is their sum, and the assertions after it rely on this wait.
        waitUntil("points") { activity.text(R.id.textPoints) == "250 points" }
        assertEquals(user.username, activity.text(R.id.textUsername))
        assertEquals(email, activity.text(R.id.textEmail))
        assertEquals("ID: ${user.id}", activity.text(R.id.textUserId))
        // 50 points for level 2, 60 more for 3, 70 more for 4: 180 <= 250 < 260.
        assertEquals("Level 4", activity.text(R.id.textLevel))
        // Average is 250 / 2 = 125.
        assertEquals("Total Achievements: 2\nTotal Points Earned: 250\nAverage Points: 125", activity.text(R.id.emptyStateText))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.achievementChart).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar).visibility)
    }

    @Test
    fun levelStepsGrowByTenPoints() {
        val activity = launch()
        val level = UserProfileActivity::class.java.getDeclaredMethod("calculateLevel", Int::class.java)
        level.isAccessible = true
        // Each pair straddles a step: 49 and 50 cross into level 2, 109 and 110 into level 3, 179
        // and 180 into level 4.
        val levels = listOf(0, 49, 50, 109, 110, 179, 180).map { level.invoke(activity, it) }
        assertEquals(listOf(1, 1, 2, 2, 3, 3, 4), levels)
        // With no signUp in this test, the ID view shows the prefix with an empty id.
        assertEquals("ID: ", activity.text(R.id.textUserId))
    }

    @Test
    fun pointsComeFromTheMetadataElseFromTheTitle() {
        val activity = launch()
        val points = UserProfileActivity::class.java.getDeclaredMethod("getAchievementPoints", Achievement::class.java)
        points.isAccessible = true
        fun of(title: String, metadata: Any?) = points.invoke(activity, Achievement(
            "1", "nature", title, "", "2026-03-04 14:30:00", null, metadata,
            Achievement.VerificationData(true, null), null, Achievement.NFTData(null, null, null, null)
        ))
        assertEquals(75f, of("Walk", mapOf("points" to 75.0)))
        // Metadata may be a map or a JSON string, and a numeric string is parsed, so "60" gives
        // 60.
        assertEquals(60f, of("Walk", "{\"points\": \"60\"}"))
        // A non-numeric points value falls back to the title's value, as null metadata does at the
        // last assertion.
        assertEquals(100f, of("Walk", mapOf("points" to "many")))
        assertEquals(500f, of("Mountain top", null))
        assertEquals(350f, of("Hidden waterfall", mapOf("other" to 1)))
        assertEquals(100f, of("Walk", null))
    }
}
