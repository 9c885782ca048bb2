/*
 * Runs NearbyActivity against the test backend, starting it with or without a location passed as
 * intent extras. The extension helpers read the activity's views and its ChallengeAdapter's
 * current list. They also wait for the list layout and open a row's details dialog. Tests cover
 * distance ordering and radius, the type filter, refresh, the map button, the no-location states,
 * completion, and the server's refusals. The shared location held by the app's own LocationManager
 * object is cleared before each test, so no fix carries over.
 */
package com.belvadex.app

import android.content.Intent
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvadex.app.data.local.PreferencesManager
import com.belvadex.app.data.model.Challenge
import com.belvadex.app.network.RetrofitClient
import com.belvadex.app.ui.MapActivity
import com.belvadex.app.ui.NearbyActivity
import com.belvadex.app.ui.adapter.ChallengeAdapter
import com.belvadex.app.ui.dialog.ChallengeDetailsDialog
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NearbyActivityTest {

    @Before
    fun reset() {
        // Only the reference matters: touching the object runs its initialisation before any
        // activity is launched.
        TestBackend.server
        // Qualified in full because the imported LocationManager here is the platform class.
        com.belvadex.app.utils.LocationManager.clearLocation()
    }

    /**
     * Extras are added only when both coordinates are given; launch() with no arguments starts the
     * activity without a location.
     */
    private fun launch(latitude: Double? = null, longitude: Double? = null): NearbyActivity {
        val intent = Intent(app, NearbyActivity::class.java)
        if (latitude != null && longitude != null) {
            intent.putExtra("latitude", latitude).putExtra("longitude", longitude)
        }
        return Robolectric.buildActivity(NearbyActivity::class.java, intent).setup().get()
    }

    private fun NearbyActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private val NearbyActivity.adapter
        get() = findViewById<RecyclerView>(R.id.recyclerViewChallenges).adapter as ChallengeAdapter

    private fun NearbyActivity.names() = adapter.currentList.map { it.name }

    /**
     * The list layout turning visible marks the end of loading.
     */
    private fun NearbyActivity.waitForList() =
        waitUntil("the list") { findViewById<View>(R.id.challengesLayout).visibility == View.VISIBLE }

    private fun NearbyActivity.openDetails(position: Int): ChallengeDetailsDialog {
        // Tapping a row opens the details dialog, whose view is then polled for because it is
        // shown asynchronously.
        findViewById<RecyclerView>(R.id.recyclerViewChallenges).itemAt(position).performClick()
        waitUntil("details") { supportFragmentManager.findFragmentByTag("challenge_details")?.view != null }
        return supportFragmentManager.findFragmentByTag("challenge_details") as ChallengeDetailsDialog
    }

    @Test
    fun listsTheChallengesWithin50KilometresNearestFirst() {
        val activity = launch(52.40, 12.75)
        activity.waitForList()
        // From 52.40, 12.75, 23 challenges fall inside the 50 km radius.
        assertEquals("Found 23 challenges within 50.0km", activity.text(R.id.tvChallengesCount))
        val names = activity.names()
        assertEquals(listOf("Wannsee Shore", "Grunewald Tower", "Teufelsberg Lookout"), names.take(3))
        assertEquals("Treptower Park", names.last())
        // Lies beyond the 50 km radius, so it is left out.
        assertFalse("Mueggelsee Shore" in names)

        val first = activity.findViewById<RecyclerView>(R.id.recyclerViewChallenges).itemAt(0)
        // The distance is shown with one decimal and the unit "km".
        assertEquals("29.3 km", first.findViewById<TextView>(R.id.tvDistance).text.toString())
        assertEquals("🌊", first.findViewById<TextView>(R.id.tvChallengeEmoji).text.toString())
        assertEquals("Difficulty: hard", first.findViewById<TextView>(R.id.tvDifficulty).text.toString())
    }

    @Test
    fun typeFilterRefreshAndShowMap() {
        val activity = launch(52.40, 12.75)
        activity.waitForList()
        val dropdown = activity.findViewById<MaterialAutoCompleteTextView>(R.id.spinnerChallengeType)
        // More than one entry means the server's types have arrived after "All Types".
        waitUntil("types") { (dropdown.adapter?.count ?: 0) > 1 }
        val water = (0 until dropdown.adapter.count).first { dropdown.adapter.getItem(it) == "Water" }
        dropdown.onItemClickListener.onItemClick(null, null, water, 0)
        // Filtering keeps the nearest-first order, leaving three water challenges.
        waitUntil("the water challenges") { activity.names() == listOf("Wannsee Shore", "Landwehr Canal", "Spree Riverside") }
        assertEquals("Found 3 'water' challenges within 50.0km", activity.text(R.id.tvChallengesCount))

        // The reload can answer before the click returns, so it is seen by the list it hands on.
        val before = activity.adapter.currentList
        activity.findViewById<View>(R.id.btnRefresh).performClick()
        // Compared by identity, because a reloaded list with the same contents would still be
        // equal to the old one.
        waitUntil("the reloaded list") { activity.adapter.currentList !== before }
        assertEquals(listOf("Wannsee Shore", "Landwehr Canal", "Spree Riverside"), activity.names())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.challengesLayout).visibility)

        activity.findViewById<View>(R.id.btnShowMap).performClick()
        // The map button starts MapActivity.
        assertEquals(MapActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun waitsForLocationServices() {
        val noFix = launch()
        assertEquals("Waiting for location services", noFix.text(R.id.tvNoDataMessage))
        // With no coordinates there is no fix, so the activity waits and shows an unknown
        // location.
        assertEquals("📍 Location unknown", noFix.text(R.id.tvLocationInfo))

        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        // With both providers disabled, the activity still waits even though coordinates are
        // passed.
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val disabled = launch(52.5163, 13.3777)
        assertEquals("Waiting for location services", disabled.text(R.id.tvNoDataMessage))
        assertEquals(View.VISIBLE, disabled.findViewById<View>(R.id.noChallengesLayout).visibility)
    }

    @Test
    fun completesANearChallengeFromItsDetails() {
        signUp("nearby")
        val activity = launch(52.5163, 13.3777)
        activity.waitForList()
        // Row 0 at these coordinates is the Brandenburg Gate, as the achievement title below
        // shows.
        val details = activity.openDetails(0)
        // Gson reads the metadata's duration 20 as 20.0.
        assertEquals("Duration: 20 minutes", details.requireView().findViewById<TextView>(R.id.textViewDuration).text.toString())
        val start = details.requireView().findViewById<TextView>(R.id.buttonStartChallenge)
        // This label shows the user is close enough to complete rather than navigate.
        assertEquals("Complete Challenge ✅", start.text.toString())
        start.performClick()
        waitUntil("completion") { latestToast() == "🏆 Challenge completed! You earned 100 points!" }
        val userId = PreferencesManager(app).getUserId()!!
        // runBlocking runs the suspend call; the result is read from the server, not from the
        // activity.
        val held = runBlocking { RetrofitClient.apiService.getUserAchievements(userId).body()!!.achievements }
        assertEquals(listOf("Brandenburg Gate"), held.map { it.title })
    }

    @Test
    fun completionErrorsShowAsMessages() {
        signUp("errors")
        // The gate is marked complete on the server before the activity starts.
        complete("Brandenburg Gate")
        val activity = launch(52.5163, 13.3777)
        activity.waitForList()

        // Pressed before the dialog's own check has answered, so the server refuses it.
        activity.openDetails(0).requireView().findViewById<View>(R.id.buttonStartChallenge).performClick()
        waitUntil("already completed") { latestToast() == "You have already completed this challenge" }

        // The private method is made accessible so arbitrary challenges can be passed to it,
        // bypassing the dialog.
        val completeChallenge = NearbyActivity::class.java.getDeclaredMethod("completeChallenge", Challenge::class.java)
        completeChallenge.isAccessible = true
        // Wannsee is far from these coordinates.
        completeChallenge.invoke(activity, challenge("Wannsee Shore"))
        waitUntil("too far") { latestToast() == "You must be closer to the challenge location" }
        // The server knows no challenge with this id.
        completeChallenge.invoke(activity, challenge("Reichstag Dome").copy(id = "999"))
        waitUntil("unknown") { latestToast() == "Challenge not found" }

        // Clearing the stored session makes the next attempt ask for a login.
        PreferencesManager(app).clearAll()
        completeChallenge.invoke(activity, challenge("Reichstag Dome"))
        waitUntil("signed out") { latestToast() == "Please login to complete challenges" }
    }
}
