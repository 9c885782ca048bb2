/*
 * Checks what the challenge and achievement details dialogs display and which callbacks their
 * buttons invoke. Each dialog is hosted in an NftGalleryActivity that is built once per test, and
 * show() adds the dialog under the tag "dialog" and polls until its view exists. Challenge tests
 * move the user's position to switch the main button between complete, get closer and navigate,
 * and mark a completion on the server. Achievement tests vary the verified state, the minted state
 * and the shape of the metadata, then recreate the host to see the dialog close once its callbacks
 * are gone.
 */
package com.belvadex.app

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.belvadex.app.data.model.Achievement
import com.belvadex.app.data.model.Challenge
import com.belvadex.app.ui.NftGalleryActivity
import com.belvadex.app.ui.dialog.AchievementDetailsDialog
import com.belvadex.app.ui.dialog.ChallengeDetailsDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    /**
     * The controller is kept so that the last test can recreate the host activity.
     */
    private val controller = Robolectric.buildActivity(NftGalleryActivity::class.java)
    private lateinit var host: FragmentActivity

    @Before
    fun host() {
        TestBackend.server
        host = controller.setup().get()
    }

    private fun show(dialog: DialogFragment): View {
        dialog.show(host.supportFragmentManager, "dialog")
        waitUntil("the dialog") { dialog.view != null }
        return dialog.requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * The start callback collects each challenge handed to it, so a test can see whether the
     * button called it.
     */
    private fun challengeDetails(challenge: Challenge, latitude: Double, longitude: Double, started: MutableList<Challenge> = mutableListOf()) =
        show(ChallengeDetailsDialog.newInstance(challenge, latitude, longitude) { started += it })

    @Test
    fun challengeDetailsShowTheFactsAndTheButtonByDistance() {
        val gate = challenge("Brandenburg Gate")
        val started = mutableListOf<Challenge>()
        // This position is 2 m from the Gate.
        val near = challengeDetails(gate, 52.5163, 13.3777, started)
        assertEquals("Brandenburg Gate", near.text(R.id.textViewTitle))
        assertEquals("🏛️ HISTORIC", near.text(R.id.textViewType))
        assertEquals("Points: 100", near.text(R.id.textViewPoints))
        assertEquals("Radius: 100.0m", near.text(R.id.textViewRadius))
        assertEquals("Distance: 2m", near.text(R.id.textViewDistance))
        assertEquals("✅ Active Challenge", near.text(R.id.textViewStatus))
        assertTrue(near.text(R.id.textViewMetadata).contains("• district: Mitte"))
        val complete = near.findViewById<TextView>(R.id.buttonStartChallenge)
        assertEquals("Complete Challenge ✅", complete.text.toString())
        assertTrue(complete.isEnabled)
        // Inside the 100 m radius, the button is enabled and hands the challenge to the callback.
        complete.performClick()
        assertEquals(listOf(gate), started)

        // 0.005 degrees north of the user's first fix, 558 m from the gate: outside its 100 m radius.
        val far = challengeDetails(gate, 52.5213, 13.3777)
        assertEquals("Get Closer (558m)", far.text(R.id.buttonStartChallenge))
        assertFalse(far.findViewById<View>(R.id.buttonStartChallenge).isEnabled)

        // A position of 0.0, 0.0 is treated as unknown: the button offers navigation and the
        // distance line is hidden.
        val unknown = challengeDetails(gate, 0.0, 0.0)
        assertEquals("Navigate to Challenge", unknown.text(R.id.buttonStartChallenge))
        assertFalse(unknown.shown(R.id.textViewDistance))

        signUp("dialog")
        complete("Brandenburg Gate")
        val done = challengeDetails(gate, 52.5163, 13.3777)
        // The completion check runs asynchronously after the dialog opens, so the label is polled.
        waitUntil("completion check") { done.text(R.id.buttonStartChallenge) == "✅ Already Completed" }
        assertFalse(done.findViewById<View>(R.id.buttonStartChallenge).isEnabled)
    }

    /**
     * The asset id "4242" is set only when txId is given, so txId alone decides the minted state;
     * withPlace false drops both the location and the challenge reference.
     */
    private fun achievement(verified: Boolean, txId: String?, metadata: Any?, withPlace: Boolean = true) = Achievement(
        id = "7", type = "nature", title = "Tiergarten Loop", description = "Walk the park",
        completedAt = "2026-03-04 14:30:00",
        location = if (withPlace) Achievement.LocationData(52.5145, 13.3501, 34.7) else null,
        metadata = metadata,
        verification = Achievement.VerificationData(verified, 87.9),
        challenge = if (withPlace) Achievement.ChallengeReference("3", "Tiergarten Loop") else null,
        nft = Achievement.NFTData(txId, txId?.let { "4242" }, null, null)
    )

    @Test
    fun achievementDetailsShowVerificationPlaceMetadataAndMintState() {
        val minted = mutableListOf<Achievement>()
        val deleted = mutableListOf<Achievement>()
        val ready = achievement(verified = true, txId = null, metadata = mapOf("points" to 200))
        val view = show(AchievementDetailsDialog.newInstance(ready, { minted += it }, { deleted += it }))
        // "2026-03-04 14:30:00" is reformatted as "Mar 04, 2026 at 14:30".
        assertEquals("Completed: Mar 04, 2026 at 14:30", view.text(R.id.textViewCompletedAt))
        assertEquals("✅ Verified Achievement", view.text(R.id.textViewVerificationStatus))
        // A score of 87.9 shows as 87%, cut off, not rounded; the altitude 34.7 likewise shows as
        // 34m.
        assertEquals("Verification Score: 87%", view.text(R.id.textViewVerificationScore))
        assertEquals("Coordinates: 52.5145, 13.3501", view.text(R.id.textViewLocation))
        assertEquals("Alt: 34m", view.text(R.id.textViewAltitude))
        assertEquals("🎯 Tiergarten Loop", view.text(R.id.textViewChallengeName))
        // Map metadata is listed as "• key: value", and the Int 200 stays "200".
        assertEquals("• points: 200", view.text(R.id.textViewMetadata))
        assertEquals("Mint NFT 🎨", view.text(R.id.buttonMintNft))
        view.findViewById<View>(R.id.buttonMintNft).performClick()
        assertEquals(listOf(ready), minted)

        // TX1 marks the achievement as minted: the button is disabled, both ids are shown, and the
        // null metadata hides its section.
        val done = show(AchievementDetailsDialog.newInstance(achievement(true, "TX1", null), {}, { deleted += it }))
        assertEquals("NFT Already Minted", done.text(R.id.buttonMintNft))
        assertFalse(done.findViewById<View>(R.id.buttonMintNft).isEnabled)
        assertEquals("Transaction ID: TX1", done.text(R.id.textViewNftTxId))
        assertEquals("Asset ID: 4242", done.text(R.id.textViewNftAssetId))
        assertFalse(done.shown(R.id.metadataSection))
        done.findViewById<View>(R.id.buttonDelete).performClick()
        assertEquals("7", deleted.single().id)

        // Metadata given as a JSON string is parsed into the same bullet form; being unverified
        // hides the score and disables minting.
        val pending = show(AchievementDetailsDialog.newInstance(achievement(false, null, "{\"points\": 50}", withPlace = false), {}, {}))
        assertEquals("⚠️ Pending Verification", pending.text(R.id.textViewVerificationStatus))
        assertFalse(pending.shown(R.id.textViewVerificationScore))
        assertEquals("Verification Required", pending.text(R.id.buttonMintNft))
        assertFalse(pending.findViewById<View>(R.id.buttonMintNft).isEnabled)
        assertFalse(pending.shown(R.id.locationSection))
        assertFalse(pending.shown(R.id.challengeSection))
        assertEquals("• points: 50", pending.text(R.id.textViewMetadata))

        // Recreated by the system, the dialog has lost its callbacks: it closes instead of acting
        // on nothing.
        controller.recreate()
        // After recreate, controller.get() returns the new activity, so the fragment lookup uses
        // its manager.
        waitUntil("the dialog to close") { controller.get().supportFragmentManager.findFragmentByTag("dialog") == null }
    }
}
