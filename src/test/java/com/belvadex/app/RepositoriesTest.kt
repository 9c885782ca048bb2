/*
 * Exercises AuthRepository and AchievementRepository against the test backend through
 * RetrofitClient. The two repositories share one PreferencesManager, where the session's user id
 * and tokens are stored. @Before initialises RetrofitClient with these preferences before the auth
 * repository reads apiService. The tests cover sign-in and logout, token refresh, profile updates,
 * challenge listing, completion and its refusals, stats and the leaderboard.
 */
package com.belvadex.app

import com.belvadex.app.config.AppConfig
import com.belvadex.app.data.local.PreferencesManager
import com.belvadex.app.data.model.UpdateProfileRequest
import com.belvadex.app.data.repository.AchievementRepository
import com.belvadex.app.data.repository.AuthRepository
import com.belvadex.app.network.RetrofitClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {

    private lateinit var preferences: PreferencesManager
    private lateinit var auth: AuthRepository
    /**
     * A getter, so each access builds a new repository over apiService as it stands at that
     * moment.
     */
    private val achievements get() = AchievementRepository(RetrofitClient.apiService)

    @Before
    fun repositories() {
        // Only the reference matters: touching the object runs its initialisation before any
        // request is made.
        TestBackend.server
        preferences = PreferencesManager(app)
        // Runs before apiService is read on the next line.
        RetrofitClient.initialize(preferences)
        auth = AuthRepository(RetrofitClient.apiService, preferences)
    }

    @Test
    fun signInKeepsTheSessionAndAuthorisedCallsCarryTokenAndUserAgent() = runBlocking {
        val user = auth.register("hiker@example.com", "pw", "hiker").getOrThrow()
        assertTrue(auth.isLoggedIn())
        assertEquals(user, auth.getCurrentUser())
        assertEquals(user.id, preferences.getUserId())
        val token = auth.getAccessToken()!!

        assertTrue(achievements.getUserStats().isSuccess)
        // The backend records the User-Agent header of the last request it received.
        assertEquals(AppConfig.userAgent, TestBackend.server.lastUserAgent)

        auth.logout()
        assertFalse(auth.isLoggedIn())
        assertNull(auth.getRefreshToken())
        // After logout, authorised calls fail with this message.
        assertEquals("Authentication required", achievements.getUserStats().exceptionOrNull()!!.message)
        // The server has dropped the session too.
        preferences.saveAccessToken(token)
        assertEquals("Authentication required", achievements.getUserStats().exceptionOrNull()!!.message)

        // A wrong password fails and leaves the user signed out.
        assertEquals("Invalid email or password", auth.login("hiker@example.com", "nope").exceptionOrNull()!!.message)
        assertFalse(auth.isLoggedIn())
        assertEquals("hiker", auth.login("hiker@example.com", "pw").getOrThrow().username)
        assertTrue(auth.isLoggedIn())
    }

    @Test
    fun tokenRefreshAndProfileUpdate() = runBlocking {
        // Before any sign-in, no refresh token is stored.
        assertEquals("No refresh token available", auth.refreshToken().exceptionOrNull()!!.message)
        auth.register("climber@example.com", "pw", "climber").getOrThrow()
        val before = auth.getAccessToken()
        val refreshed = auth.refreshToken().getOrThrow()
        // The refresh returns a new token, which replaces the stored one.
        assertNotEquals(before, refreshed)
        assertEquals(refreshed, auth.getAccessToken())
        assertTrue(achievements.getUserStats().isSuccess)

        val updated = auth.updateProfile(UpdateProfileRequest("Ada", "Climber", "Peaks", "https://example.com/a.png")).getOrThrow()
        assertEquals("https://example.com/a.png", updated.avatarUrl)
        // The cached current user is updated as well.
        assertEquals("https://example.com/a.png", auth.getCurrentUser()!!.avatarUrl)
    }

    @Test
    fun challengesStatsCompletionAndLeaderboard() = runBlocking {
        val nearby = achievements.getNearbyChallenges(52.5163, 13.3777).getOrThrow()
        assertEquals(listOf("Brandenburg Gate", "Reichstag Dome", "Potsdamer Platz"), nearby.map { it.name })
        // At the gate's coordinates, checkNearbyChallenges returns an empty list.
        assertEquals(emptyList<Any>(), achievements.checkNearbyChallenges(52.5163, 13.3777).getOrThrow())
        assertEquals(5, achievements.getAllChallenges(1, 5).getOrThrow().size)
        // If pages start at 1, page 5 of size 5 holds items 21 to 24, which fits the 24 challenges
        // the map test draws.
        assertEquals(4, achievements.getAllChallenges(5, 5).getOrThrow().size)

        auth.register("runner@example.com", "pw", "runner").getOrThrow()
        val gate = nearby.first()
        val done = achievements.completeChallenge(gate.id, gate.latitude, gate.longitude, 8.0).getOrThrow()
        assertEquals("Brandenburg Gate", done.title)
        assertTrue(done.verification.isVerified)
        // Compared to 100.0 because Gson parses a number stored as Any into a Double.
        assertEquals(100.0, done.getMetadataAsMap()!!["points"])
        val stats = achievements.getUserStats().getOrThrow()
        // After one completion worth 100 points, the user has 1 achievement and is at level 2.
        assertEquals(listOf(1, 100, 2), listOf(stats.totalAchievements, stats.totalPoints, stats.level))

        // A repeat from another spot is refused as already completed. The message is passed as the
        // assertion text so a mismatch shows it.
        val again = achievements.completeChallenge(gate.id, 52.6, 13.3777, 8.0).exceptionOrNull()!!.message!!
        assertTrue(again, again.startsWith("Already Completed"))
        val dome = nearby[1]
        // An uncompleted challenge far from 52.6, 13.3777 is refused as too far.
        assertTrue(achievements.completeChallenge(dome.id, 52.6, 13.3777, 8.0).exceptionOrNull()!!.message!!.startsWith("Too Far"))

        val board = achievements.getLeaderboard().getOrThrow()
        val me = board.leaderboard.first { it.username == "runner" }
        assertEquals(me.rank, board.userRank)
        assertEquals(100, me.points)
        // The leaderboard is sorted by points, highest first.
        assertTrue(board.leaderboard.zipWithNext().all { (a, b) -> a.points >= b.points })
    }
}
