/*
 * Drives the main dashboard activity under Robolectric against the shared test backend. It covers
 * registering, signing out and in, the user card, and the latest-achievement panel with its mint
 * and delete actions. It also covers location tracking and distance, the nearby-challenge list
 * with its cache fallback, and navigation out of the screen. Each test first sets up server-side
 * state (an account, completed challenges) or a GPS fix, then launches a MainActivity, clicks
 * views by id and polls with waitUntil until the asynchronous result reaches the screen. The
 * @Before step clears the statically held last fix so that one test's location does not carry into
 * the next.
 */
package com.belvadex.app

import android.app.NotificationManager
import android.content.Intent
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvadex.app.data.local.PreferencesManager
import com.belvadex.app.network.RetrofitClient
import com.belvadex.app.ui.AchievementsActivity
import com.belvadex.app.ui.MainActivity
import com.belvadex.app.ui.MapActivity
import com.belvadex.app.ui.NearbyActivity
import com.belvadex.app.ui.NftGalleryActivity
import com.belvadex.app.ui.UserProfileActivity
import com.belvadex.app.ui.adapter.DashboardChallengeAdapter
import com.belvadex.app.ui.dialog.AchievementDetailsDialog
import com.belvadex.app.ui.dialog.ChallengeDetailsDialog
import com.belvadex.app.utils.NotificationHelper
import com.belvadex.app.utils.PermissionHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    @Before
    fun reset() {
        // Only reads the shared server property, so whatever its getter sets up has happened
        // before any activity is launched.
        TestBackend.server
        // The utils LocationManager keeps its last fix in static state that outlives a test;
        // clearing it lets the no-fix test start from empty.
        com.belvadex.app.utils.LocationManager.clearLocation()
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views and first
     * loads exist on return; a null intent launches it plainly.
     */
    private fun launch(intent: Intent? = null): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun MainActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun MainActivity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * A getter, so each use takes the shadow of the NotificationManager that is current at that
     * moment.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Test
    fun registerSignOutAndSignIn() {
        val activity = launch()
        // Signed out, the screen offers the auth buttons.
        assertTrue(activity.shown(R.id.authButtonsLayout))

        activity.click(R.id.btnRegister)
        // The register dialog takes username, email and password in that order; the login dialog
        // at the sign-in step takes only email and password.
        submitLatestDialog("walker", "walker@example.com", "pw1")
        waitUntil("sign-up") { activity.shown(R.id.userButtonsLayout) }
        assertEquals("walker", activity.text(R.id.tvUsername))
        assertFalse(activity.shown(R.id.authButtonsLayout))
        // A fresh account has no achievement, so the latest-achievement panel stays hidden.
        assertFalse(activity.shown(R.id.layoutLatestAchievement))

        activity.click(R.id.btnLogout)
        waitUntil("sign-out") { activity.shown(R.id.authButtonsLayout) }
        // With nobody signed in, the name falls back to "Explorer".
        assertEquals("Explorer", activity.text(R.id.tvUsername))

        activity.click(R.id.btnLogin)
        submitLatestDialog("walker@example.com", "pw1")
        waitUntil("sign-in") { activity.shown(R.id.userButtonsLayout) }
        // The greeting uses the username, not the email that was typed to sign in.
        assertEquals("Welcome, walker!", latestToast())
    }

    @Test
    fun signInRefusesEmptyFieldsAndShowsTheServersMessage() {
        val activity = launch()
        activity.click(R.id.btnLogin)
        // An empty password gets the fill-in message, and the auth buttons stay visible.
        submitLatestDialog("someone@example.com", "")
        waitUntil { latestToast() != null }
        assertEquals("Please fill in all fields", latestToast())
        assertTrue(activity.shown(R.id.authButtonsLayout))

        // signUp makes an account outside the UI; the second part of its result is that account's
        // email, reused for a wrong password and a duplicate registration.
        val (_, email) = signUp()
        activity.click(R.id.btnLogin)
        submitLatestDialog(email, "wrong")
        waitUntil { latestToast() == "Invalid email or password" }

        activity.click(R.id.btnRegister)
        submitLatestDialog("again", email, "pw")
        waitUntil { latestToast() == "An account with this email already exists" }
        assertTrue(activity.shown(R.id.authButtonsLayout))
    }

    @Test
    fun userCardShowsTheServersFigures() {
        signUp("card")
        complete("Brandenburg Gate")
        complete("Reichstag Dome")
        val activity = launch()
        // The two completions come to 250 points, 100 for the Gate plus 150 for the Dome in this
        // backend, which the server ranks as level 3.
        waitUntil("stats") { activity.text(R.id.tvPoints) == "250 pts" }
        assertEquals("Level 3", activity.text(R.id.tvLevel))
        assertEquals("2", activity.text(R.id.tvAchievementCount))
        // Only the prefix is checked, so the exact name signUp produces is not fixed by this test.
        assertTrue(activity.text(R.id.tvUsername).startsWith("card"))
    }

    @Test
    fun latestAchievementMintsAndDeletes() {
        signUp("latest")
        complete("Brandenburg Gate")
        complete("Museum Island")
        val activity = launch()
        // Museum Island was completed second, so it is the one shown as latest.
        waitUntil("latest achievement") { activity.shown(R.id.layoutLatestAchievement) }
        assertEquals("Museum Island", activity.text(R.id.tvAchievementTitle))
        assertEquals("📚", activity.text(R.id.tvAchievementEmoji))

        activity.click(R.id.layoutLatestAchievement)
        // The dialog is added asynchronously, so the test polls until its view exists before
        // looking it up by tag.
        waitUntil("details") { activity.supportFragmentManager.findFragmentByTag("achievement_details")?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("achievement_details") as AchievementDetailsDialog
        dialog.requireView().findViewById<View>(R.id.buttonMintNft).performClick()
        waitUntil("mint") { latestToast()?.startsWith("NFT minted successfully! Token ID: ") == true }
        // Reads the achievement back from the API so that the token id in the toast can be
        // compared with the stored asset id.
        val minted = runBlocking { RetrofitClient.apiService.getLatestAchievement().body()!!.achievement!! }
        assertTrue(minted.nft.isMinted())
        assertEquals("NFT minted successfully! Token ID: ${minted.nft.assetId}", latestToast())

        // A fresh details dialog is opened for the delete action.
        activity.click(R.id.layoutLatestAchievement)
        waitUntil("details again") { activity.supportFragmentManager.findFragmentByTag("achievement_details")?.view != null }
        val again = activity.supportFragmentManager.findFragmentByTag("achievement_details") as AchievementDetailsDialog
        again.requireView().findViewById<View>(R.id.buttonDelete).performClick()
        // After Museum Island is deleted, the panel falls back to the earlier Brandenburg Gate and
        // the card's count drops from 2 to 1.
        waitUntil("delete") { activity.text(R.id.tvAchievementTitle) == "Brandenburg Gate" }
        waitUntil("reloaded user card") { activity.text(R.id.tvAchievementCount) == "1" }
        assertEquals(listOf("Brandenburg Gate"), runBlocking {
            RetrofitClient.apiService.getUserAchievements(PreferencesManager(app).getUserId()!!).body()!!.achievements.map { it.title }
        })
    }

    @Test
    fun aRefusedMintShowsAFailure() {
        signUp("coarse")
        // A coarse 80 m accuracy gives an achievement whose mint button starts disabled.
        complete("Brandenburg Gate", accuracy = 80.0)
        val activity = launch()
        waitUntil("latest achievement") { activity.shown(R.id.layoutLatestAchievement) }
        activity.click(R.id.layoutLatestAchievement)
        waitUntil("details") { activity.supportFragmentManager.findFragmentByTag("achievement_details")?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("achievement_details") as AchievementDetailsDialog
        val mint = dialog.requireView().findViewById<View>(R.id.buttonMintNft)
        // performClick still calls the click listener of a disabled view, because only touch
        // handling checks isEnabled; this is how the refusal path is reached.
        assertFalse(mint.isEnabled)
        // Pressed anyway: the server refuses an unverified achievement.
        mint.performClick()
        waitUntil("refusal") { latestToast() == "Failed to mint NFT" }
    }

    @Test
    fun trackingRecordsFixesAndAddsUpTheDistance() {
        // The fix is in place before launch, so tracking starts at once: the button offers to stop
        // and the ongoing tracking notification is posted.
        gpsFix(52.5163, 13.3777)
        val activity = launch()
        assertEquals("Stop tracking", activity.text(R.id.btnLocationToggle))
        assertNotNull(notifications.getNotification(NotificationHelper.LOCATION_TRACKING_ID))
        assertEquals(52.5163, com.belvadex.app.utils.LocationManager.getLastKnownLocation()!!.latitude, 1e-9)

        // 0.01 degrees of latitude is 1.11 km.
        val manager = app.getSystemService(LocationManager::class.java)
        // The fix goes to the shadow of the system LocationManager; being 0.01 degrees north, it
        // adds 1.11 km, which shows rounded as "1.1 km".
        shadowOf(manager).simulateLocation(location(52.5263, 13.3777))
        waitUntil("distance") { activity.text(R.id.tvDistance) == "1.1 km" }
        val repository = (app as BelvaDexApplication).repository
        // Two stored fixes under id 0: the first fix and the simulated one.
        assertEquals(2, runBlocking { repository.getLocations(0) }.size)
        assertEquals(52.5263, com.belvadex.app.utils.LocationManager.getLastKnownLocation()!!.latitude, 1e-9)

        // Stopping tracking flips the label back and cancels the tracking notification.
        activity.click(R.id.btnLocationToggle)
        assertEquals("Start tracking", activity.text(R.id.btnLocationToggle))
        assertNull(notifications.getNotification(NotificationHelper.LOCATION_TRACKING_ID))

        // Writes the unit straight into the preferences file, and commit() finishes before the
        // next launch reads it; the same 1.11 km is about 0.69 miles, shown as "0.7 mi".
        app.getSharedPreferences("adventure_tracker_prefs", 0).edit().putString("distance_unit", "imperial").commit()
        val imperial = launch()
        waitUntil("miles") { imperial.text(R.id.tvDistance) == "0.7 mi" }
    }

    @Test
    fun withoutAFixTheListWaitsForALocation() {
        val activity = launch()
        // With no fix, the list shows its waiting text and a permission request goes out with the
        // helper's request code, since Robolectric grants none by default.
        assertTrue(activity.shown(R.id.tvNoChallenges))
        assertEquals("Waiting for your location to find nearby challenges", activity.text(R.id.tvNoChallenges))
        assertEquals(PermissionHelper.LOCATION_PERMISSION_REQUEST_CODE, shadowOf(activity).lastRequestedPermission?.requestCode)
    }

    @Test
    fun nearbyChallengesNearestFirstWithTheirDistance() {
        // This fix lies 2 m from the Brandenburg Gate.
        gpsFix(52.5163, 13.3777)
        val activity = launch()
        val list = activity.findViewById<RecyclerView>(R.id.rvNearbyChallenges)
        // The backend holds 24 challenges; the test waits until all of them are bound.
        waitUntil("challenges") { list.adapter!!.itemCount == 24 }
        val first = list.itemAt(0)
        assertEquals("Brandenburg Gate", first.findViewById<TextView>(R.id.tvChallengeName).text.toString())
        // The list is sorted nearest first: 2 m, then 277 m.
        assertEquals("2m", first.findViewById<TextView>(R.id.tvChallengeDistance).text.toString())
        val second = list.itemAt(1)
        assertEquals("277m", second.findViewById<TextView>(R.id.tvChallengeDistance).text.toString())
        // A name is shown as the server gives it, a percent sign too.
        val views = challenge("Brandenburg Gate").copy(name = "Top 10% Views")
        (list.adapter as DashboardChallengeAdapter).submitList(listOf(views to 0.5))
        waitUntil("the new list") { list.adapter!!.itemCount == 1 }
        assertEquals("Top 10% Views", list.itemAt(0).findViewById<TextView>(R.id.tvChallengeName).text.toString())
        assertFalse(activity.shown(R.id.tvNoChallenges))
        assertFalse(activity.shown(R.id.offlineIndicator))

        // Three lie within 1 km: the Gate, the Reichstag and Potsdamer Platz.
        val nearby = notifications.getNotification(NotificationHelper.CHALLENGE_NOTIFICATION_ID)
        assertEquals("3 Challenges Nearby", shadowOf(nearby).contentTitle.toString())
    }

    @Test
    fun theCacheServesWhenTheServerCannotBeReached() {
        gpsFix(52.5163, 13.3777)
        val online = launch()
        val list = online.findViewById<RecyclerView>(R.id.rvNearbyChallenges)
        // This online load fills the local cache that the offline launch reads.
        waitUntil("challenges") { list.adapter!!.itemCount == 24 }

        // The server is stopped only for the offline launch, and the finally block restarts it so
        // later tests still reach it.
        TestBackend.server.stop()
        try {
            val offline = launch()
            waitUntil("offline indicator") { offline.shown(R.id.offlineIndicator) }
            // The cached copy holds the same 24 challenges.
            assertEquals(24, offline.findViewById<RecyclerView>(R.id.rvNearbyChallenges).adapter!!.itemCount)
        } finally {
            TestBackend.server.start()
        }
    }

    @Test
    fun aNearChallengeIsCompletedFromItsDetailsAndAFarOneOpensTheMap() {
        // A signed-in account is needed to complete a challenge.
        signUp("near")
        gpsFix(52.5163, 13.3777)
        val activity = launch()
        val list = activity.findViewById<RecyclerView>(R.id.rvNearbyChallenges)
        waitUntil("challenges") { list.adapter!!.itemCount == 24 }

        // Item 0 is the Gate at 2 m, inside its 100 m radius, so the details button completes it:
        // a toast, an achievement notification and 100 points on the card.
        list.itemAt(0).performClick()
        waitUntil("details") { activity.supportFragmentManager.findFragmentByTag("challenge_details")?.view != null }
        val details = activity.supportFragmentManager.findFragmentByTag("challenge_details") as ChallengeDetailsDialog
        details.requireView().findViewById<View>(R.id.buttonStartChallenge).performClick()
        waitUntil("completion") { latestToast() == "🏆 Challenge completed: Brandenburg Gate" }
        val notification = notifications.getNotification(NotificationHelper.ACHIEVEMENT_NOTIFICATION_ID)
        assertEquals("Brandenburg Gate", shadowOf(notification).contentText.toString())
        waitUntil("user card") { activity.text(R.id.tvPoints) == "100 pts" }

        // Item 23 is the farthest in the nearest-first order, so its button opens the map instead.
        list.itemAt(23).performClick()
        waitUntil("far details") { activity.supportFragmentManager.findFragmentByTag("challenge_details")?.view != null }
        val far = activity.supportFragmentManager.findFragmentByTag("challenge_details") as ChallengeDetailsDialog
        far.requireView().findViewById<View>(R.id.buttonStartChallenge).performClick()
        assertEquals(MapActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun cardsLinksBottomBarAndNotificationExtrasNavigate() {
        // A fix is needed so that "view all" can pass the latitude on to NearbyActivity.
        gpsFix(52.5163, 13.3777)
        val activity = launch()
        val shadow = shadowOf(activity)
        // Each call pops the next started intent, so every check uses up one navigation.
        fun next() = shadow.nextStartedActivity?.component?.className

        // Signed out, the achievements card starts nothing and shows a toast, while the other
        // cards navigate.
        activity.click(R.id.cardAchievements)
        assertNull(next())
        assertEquals("Please log in to view achievements", latestToast())
        activity.click(R.id.cardNfts)
        assertEquals(NftGalleryActivity::class.java.name, next())
        activity.click(R.id.cardLevel)
        assertEquals(UserProfileActivity::class.java.name, next())
        activity.click(R.id.cardDistance)
        assertEquals(MapActivity::class.java.name, next())
        activity.click(R.id.tvViewAllChallenges)
        val nearby = shadow.nextStartedActivity
        assertEquals(NearbyActivity::class.java.name, nearby.component!!.className)
        assertEquals(52.5163, nearby.getDoubleExtra("latitude", 0.0), 1e-9)

        val nav = activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.navView)
        assertEquals(R.id.nav_dashboard, nav.selectedItemId)
        // Choosing the map tab starts MapActivity and finishes the dashboard.
        nav.selectedItemId = R.id.nav_map
        assertEquals(MapActivity::class.java.name, next())
        assertTrue(activity.isFinishing)

        signUp("nav")
        // Once signed in, the show_achievements extra opens AchievementsActivity straight away;
        // further down, show_map opens the map.
        val signedIn = launch(Intent(app, MainActivity::class.java).putExtra("show_achievements", true))
        assertEquals(AchievementsActivity::class.java.name, shadowOf(signedIn).nextStartedActivity.component!!.className)
        signedIn.click(R.id.tvViewAllAchievements)
        assertEquals(AchievementsActivity::class.java.name, shadowOf(signedIn).nextStartedActivity.component!!.className)
        val fromMapNotification = launch(Intent(app, MainActivity::class.java).putExtra("show_map", true))
        assertEquals(MapActivity::class.java.name, shadowOf(fromMapNotification).nextStartedActivity.component!!.className)
    }
}
