/*
 * Checks the bottom navigation bar on each screen under Robolectric. open builds and resumes a
 * fresh activity. tab selects a bar item and returns the class name of the activity it started, or
 * null. The tests check which tab each screen marks as its own, where each tab leads, which
 * screens finish after navigating, and the gallery's toolbar back button.
 */
package com.belvadex.app

import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.belvadex.app.ui.AchievementsActivity
import com.belvadex.app.ui.MainActivity
import com.belvadex.app.ui.MapActivity
import com.belvadex.app.ui.NearbyActivity
import com.belvadex.app.ui.NftGalleryActivity
import com.belvadex.app.ui.UserProfileActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BottomBarTest {

    @Before
    fun backend() {
        TestBackend.server
    }

    /**
     * setup runs the activity through create, start and resume.
     */
    private fun <T : AppCompatActivity> open(type: Class<T>): T = Robolectric.buildActivity(type).setup().get()

    private fun AppCompatActivity.tab(id: Int): String? {
        findViewById<BottomNavigationView>(R.id.navView).selectedItemId = id
        // nextStartedActivity removes the intent it returns, so each tab call sees only the
        // activity its own selection started.
        return shadowOf(this).nextStartedActivity?.component?.className
    }

    @Test
    fun nftGalleryOpensWithItsToolbarAndBottomBar() {
        val gallery = open(NftGalleryActivity::class.java)
        assertEquals(R.id.nav_nfts, gallery.findViewById<BottomNavigationView>(R.id.navView).selectedItemId)
        // Logged out, the achievements tab starts nothing, shows a toast and leaves the gallery
        // open.
        assertNull(gallery.tab(R.id.nav_achievements))
        assertEquals("Please log in to view achievements", latestToast())
        assertFalse(gallery.isFinishing)
        assertEquals(NearbyActivity::class.java.name, gallery.tab(R.id.nav_nearby))
        // Moving to another tab finishes the gallery.
        assertTrue(gallery.isFinishing)

        val again = open(NftGalleryActivity::class.java)
        val toolbar = again.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(again.isFinishing)
    }

    @Test
    fun everyScreensBottomBarLeadsToTheOthers() {
        signUp("tabs")
        val screens = listOf(
            MapActivity::class.java to R.id.nav_map,
            NearbyActivity::class.java to R.id.nav_nearby,
            AchievementsActivity::class.java to R.id.nav_achievements,
            NftGalleryActivity::class.java to R.id.nav_nfts
        )
        for ((screen, own) in screens) {
            assertEquals(own, open(screen).findViewById<BottomNavigationView>(R.id.navView).selectedItemId)
            // The dashboard is only a target here. Each screen is checked against the other four,
            // 16 transitions in all, each from a newly opened screen.
            for ((target, id) in screens + (MainActivity::class.java to R.id.nav_dashboard)) {
                if (target == screen) continue
                assertEquals(target.name, open(screen).tab(id))
            }
        }
        // The profile screen is checked only as a starting point, not for a selected tab.
        val profile = open(UserProfileActivity::class.java)
        assertEquals(MainActivity::class.java.name, profile.tab(R.id.nav_dashboard))
        assertEquals(AchievementsActivity::class.java.name, open(UserProfileActivity::class.java).tab(R.id.nav_achievements))
    }
}
