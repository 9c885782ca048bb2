/*
 * Runs AchievementsActivity under Robolectric against TestBackend. Each test signs up its own
 * user, records completions with complete and launches the screen. It then polls with waitUntil
 * until the adapter count, refresh state, dialog or toast reaches the expected value. Together the
 * tests cover paging, the filter chips, pull-to-refresh, the empty state and the details dialog's
 * mint and delete actions.
 */
package com.belvadex.app

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belvadex.app.data.local.PreferencesManager
import com.belvadex.app.data.model.MintNFTRequest
import com.belvadex.app.network.RetrofitClient
import com.belvadex.app.ui.AchievementsActivity
import com.belvadex.app.ui.dialog.AchievementDetailsDialog
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AchievementsActivityTest {

    @Before
    fun backend() {
        // The body only reads the property, before each test and so before any activity launches.
        TestBackend.server
    }

    private fun launch() = Robolectric.buildActivity(AchievementsActivity::class.java).setup().get()

    private val AchievementsActivity.list get() = findViewById<RecyclerView>(R.id.recyclerView)
    /**
     * Throws if the RecyclerView has no adapter yet.
     */
    private val AchievementsActivity.count get() = list.adapter!!.itemCount
    private fun AchievementsActivity.chip(id: Int) = findViewById<View>(id).performClick()
    private val AchievementsActivity.empty get() = findViewById<View>(R.id.emptyStateLayout).visibility == View.VISIBLE

    /**
     * Taps a row and waits until the dialog fragment tagged "achievement_details" has a view, so
     * requireView cannot fail on a dialog still being created.
     */
    private fun AchievementsActivity.openDetails(position: Int): View {
        list.itemAt(position).performClick()
        waitUntil("details") { supportFragmentManager.findFragmentByTag("achievement_details")?.view != null }
        return (supportFragmentManager.findFragmentByTag("achievement_details") as AchievementDetailsDialog).requireView()
    }

    @Test
    fun pagesFiltersAndRefreshes() {
        // A distinct name per test keeps each test's achievements apart on the shared backend.
        signUp("pages")
        val names = challenges().map { it.name }
        // 21 completions, the last three with a fix too coarse to verify.
        names.take(18).forEach { complete(it) }
        // With accuracy 80.0 these three stay unverified, giving 18 verified and 3 pending.
        names.drop(18).take(3).forEach { complete(it, accuracy = 80.0) }
        runBlocking {
            val page = RetrofitClient.apiService.getUserAchievements(PreferencesManager(app).getUserId()!!).body()!!
            // Mints the first verified achievement, so the minted filter later shows exactly one.
            RetrofitClient.apiService.mintNFT(MintNFTRequest(page.achievements.first { it.verification.isVerified }.id))
        }

        val activity = launch()
        waitUntil("page 1") { activity.count == 20 }
        // Without a size the RecyclerView lays out no children, and scrolling to the last of the
        // 20 rows would not reach the end that loads the next page.
        activity.list.measure(0, 0)
        activity.list.layout(0, 0, 1000, 2000)
        activity.list.scrollToPosition(19)
        // 21 = 20 from page 1 + 1 from page 2.
        waitUntil("page 2") { activity.count == 21 }

        activity.chip(R.id.chipVerified)
        // The minted achievement is one of the 18 verified, so the chips give 18, 3 and 1, and All
        // returns to 21.
        assertEquals(18, activity.count)
        activity.chip(R.id.chipPending)
        assertEquals(3, activity.count)
        activity.chip(R.id.chipMinted)
        assertEquals(1, activity.count)
        activity.chip(R.id.chipAll)
        assertEquals(21, activity.count)

        // A 22nd completion is added on the server before the refresh, so the reload must pick it
        // up.
        complete(names[21])
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reflection reads
        // it so onRefresh can run as a swipe would.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(activity.findViewById(R.id.swipeRefresh)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Page 1 replaces the list; page 2 follows at its end: 22 in all, none twice.
        waitUntil("refresh") { !activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing }
        activity.list.scrollToPosition(19)
        // 22 = 20 on page 1 + 2 on page 2.
        waitUntil("page 2 again") { activity.count == 22 }
    }

    @Test
    fun emptyStateForNoAchievementsAndForAFilterWithoutMatches() {
        signUp("empty")
        val none = launch()
        // A fresh user with no completions shows the empty state.
        waitUntil("empty state") { none.empty }

        complete("Brandenburg Gate")
        val one = launch()
        waitUntil("one") { one.count == 1 }
        assertEquals(View.GONE, one.findViewById<View>(R.id.emptyStateLayout).visibility)
        // One item is loaded but none is minted, so the filtered list is empty and the empty state
        // shows again.
        one.chip(R.id.chipMinted)
        assertEquals(true, one.empty)
    }

    @Test
    fun deleteAsksFirstAndMintIsTheDemo() {
        signUp("delete")
        complete("Brandenburg Gate")
        complete("Reichstag Dome")
        val activity = launch()
        waitUntil("list") { activity.count == 2 }

        activity.openDetails(0).findViewById<View>(R.id.buttonMintNft).performClick()
        assertEquals("Minting NFT...", latestToast())
        // Advances the main looper clock two seconds so the delayed second toast is posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("NFT minted successfully! (Demo mode)", latestToast())

        activity.openDetails(0).findViewById<View>(R.id.buttonDelete).performClick()
        val cancel = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Cancelling deletes nothing, so both rows remain.
        cancel.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(2, activity.count)

        activity.openDetails(0).findViewById<View>(R.id.buttonDelete).performClick()
        val confirm = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("deletion") { activity.count == 1 }
        assertEquals("Achievement deleted successfully", latestToast())
        val left = runBlocking { RetrofitClient.apiService.getLatestAchievement().body()!!.achievement!! }
        // Row 0 was the later completion, Reichstag Dome, so the one left is Brandenburg Gate.
        assertEquals("Brandenburg Gate", left.title)

        // Gone from the server meanwhile: its 404 shows as a message.
        runBlocking { RetrofitClient.apiService.deleteAchievement(left.id) }
        activity.openDetails(0).findViewById<View>(R.id.buttonDelete).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The server's 404 shows as this toast, and the row stays on screen.
        waitUntil("404") { latestToast() == "Delete feature not available yet on server" }
        assertEquals(1, activity.count)
    }
}
