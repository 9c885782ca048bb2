/*
 * Checks the model classes' helper methods and the repository mapping functions on plain values,
 * with no network or activity involved. The two private builders fill every constructor argument
 * positionally and expose only the fields the assertions vary.
 */
package com.belvadex.app

import com.belvadex.app.data.database.entity.ChallengeEntity
import com.belvadex.app.data.model.Achievement
import com.belvadex.app.data.model.ApiChallenge
import com.belvadex.app.data.model.ApiLocation
import com.belvadex.app.data.model.ApiStats
import com.belvadex.app.data.model.Challenge
import com.belvadex.app.data.model.LocationUpdateRequest
import com.belvadex.app.data.model.User
import com.belvadex.app.data.repository.toChallenge
import com.belvadex.app.data.repository.toLocationEntity
import com.belvadex.app.data.repository.toUser
import com.belvadex.app.data.repository.toUserEntity
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModelTest {

    /**
     * Longitude is fixed at 2.0, so latitude alone decides hasLocation in these cases.
     */
    private fun achievement(type: String = "trail", latitude: Double = 1.0, metadata: Any? = null, txId: String? = null) = Achievement(
        "1", type, "T", "D", "2026-03-04 14:30:00", Achievement.LocationData(latitude, 2.0, null), metadata,
        Achievement.VerificationData(true, null), null, Achievement.NFTData(txId, null, null, "pending")
    )

    /**
     * Longitude is fixed at 13.4, and the id, name and description are constant.
     */
    private fun challenge(type: String, latitude: Double = 52.5) =
        Challenge("c", "C", type, "", latitude, 13.4, 100.0, "easy", 60, 100, null, true, null, null, null)

    @Test
    fun achievementHelpers() {
        assertEquals("🥾", achievement("trail").getTypeEmoji())
        // The emoji lookup is case-sensitive: "Trail" is not matched and falls back to the trophy.
        assertEquals("🏆", achievement("Trail").getTypeEmoji())
        assertEquals("Summit Conqueror", achievement("summit").getTypeName())
        // Types without a name of their own, such as "urban", get the generic name.
        assertEquals("Achievement", achievement("urban").getTypeName())
        assertTrue(achievement().hasLocation())
        // Latitude 0.0 counts as no location even though the longitude is 2.0.
        assertFalse(achievement(latitude = 0.0).hasLocation())

        // A map is returned as it is, while a JSON string is parsed.
        assertEquals(mapOf("points" to 5), achievement(metadata = mapOf("points" to 5)).getMetadataAsMap())
        val parsed = achievement(metadata = "{\"points\": 5, \"tags\": [\"a\"]}").getMetadataAsMap()!!
        assertEquals(5, parsed["points"])
        // Nested arrays stay JSONArray rather than being converted to lists.
        assertTrue(parsed["tags"] is JSONArray)
        assertNull(achievement(metadata = "not json").getMetadataAsMap())
        // Invalid JSON and values that are neither a map nor a string both give null.
        assertNull(achievement(metadata = 42).getMetadataAsMap())

        // A non-empty transaction id means minted, and a minted achievement can no longer be
        // minted.
        val minted = achievement(txId = "TX")
        assertTrue(minted.hasNFT())
        assertFalse(minted.nft.canMint())
        assertEquals("Minted", minted.nft.getMintStatus())
        // An empty id counts as absent: the achievement is ready to mint, and hasNFT is false.
        assertEquals("Ready to Mint", achievement(txId = "").nft.getMintStatus())
        assertFalse(achievement(txId = "").hasNFT())
    }

    @Test
    fun challengeHelpersAndTheApiMapping() {
        assertEquals("🌊", challenge("water").getTypeEmoji())
        assertEquals("🏆", challenge("lake").getTypeEmoji())
        assertTrue(challenge("water").hasLocation())
        assertFalse(challenge("water", latitude = 0.0).hasLocation())

        val api = ApiChallenge("9", "Lake", "water", "Swim", null, null, ApiLocation(52.4, 13.2, 400.0),
            mapOf("k" to "v"), ApiStats(3, 1), "system", "2026-01-01 00:00:00")
        val mapped = api.toChallenge()
        // In this mapping, difficulty, points, duration and isActive come out as easy, 100, 60 and
        // true.
        assertEquals(listOf("easy", 100, 60, true), listOf(mapped.difficulty, mapped.points, mapped.duration, mapped.isActive))
        assertEquals(listOf(52.4, 13.2, 400.0), listOf(mapped.latitude, mapped.longitude, mapped.radius))
        // The single timestamp of the API object fills both createdAt and updatedAt.
        assertEquals(mapped.createdAt, mapped.updatedAt)
        // A points value set on the API object passes through to the mapped challenge.
        assertEquals(200, api.copy(points = 200, difficulty = "hard").toChallenge().points)
    }

    @Test
    fun repositoryMappersCopyEveryField() {
        val user = User("5", "a@example.com", "ann", "https://a", "WALLET", "Berlin", 3, 250, 3, "c", "u")
        // The round trip through the entity must give back an equal User.
        assertEquals(user, user.toUserEntity().toUser())
        // The entity has a steps field of its own, which starts at 0.
        assertEquals(0, user.toUserEntity().steps)

        // Arguments are in the same positional order as the Challenge below, so equality proves a
        // field-for-field copy.
        val entity = ChallengeEntity("1", "C", "nature", "D", 52.5, 13.4, 50.0, "hard", 90, 120, mapOf("a" to 1.0), false, "me", "c", "u")
        assertEquals(
            Challenge("1", "C", "nature", "D", 52.5, 13.4, 50.0, "hard", 90, 120, mapOf("a" to 1.0), false, "me", "c", "u"),
            entity.toChallenge()
        )

        // The request's arguments are userId 7, latitude, longitude, accuracy 4.0, timestamp 123,
        // then speed, heading and altitude 1, 2 and 3.
        val fix = LocationUpdateRequest(7, 52.5, 13.4, 4.0, 123L, 1.0, 2.0, 3.0).toLocationEntity()
        // The entity's id comes out as 0, and every other field is copied from the request.
        assertEquals(listOf(0, 7, 123L, 4.0, 1.0, 2.0, 3.0), listOf(fix.id, fix.userId, fix.timestamp, fix.accuracy, fix.speed, fix.heading, fix.altitude))
    }
}
