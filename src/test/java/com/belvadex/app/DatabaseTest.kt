/*
 * Exercises the Room DAOs on an in-memory database, the JSON type converters, and the repository's
 * cache fallback and location recording. JUnit builds a new test instance for each method, so
 * every test gets its own empty in-memory database, which @After closes. Entities are built
 * positionally by small factories so that each test can vary just the fields its query cares
 * about. The repository test instead uses the application's own repository against the shared test
 * backend.
 */
package com.belvadex.app

import androidx.room.Room
import com.belvadex.app.data.database.ActiveDatabase
import com.belvadex.app.data.database.Converters
import com.belvadex.app.data.database.entity.AchievementEntity
import com.belvadex.app.data.database.entity.ChallengeEntity
import com.belvadex.app.data.database.entity.LocationEntity
import com.belvadex.app.data.database.entity.UserEntity
import com.belvadex.app.data.model.LocationUpdateRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {

    // Room refuses the main thread, which is the test's thread; the DAOs' own rules are tested here.
    private val db = Room.inMemoryDatabaseBuilder(app, ActiveDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    /**
     * Metadata holds an Int 3 so that the JSON round trip's number handling can be checked.
     */
    private fun achievement(id: Int, userId: Int, completedAt: String, verified: Boolean = true, title: String = "A$id") =
        AchievementEntity(id, userId, "nature", title, "", completedAt, 52.5, 13.4, mapOf("points" to 3), null, verified, 90.0)

    private fun challenge(id: String, type: String, active: Boolean, cachedAt: Long) = ChallengeEntity(
        id, "C$id", type, "", 52.5, 13.4, 100.0, "easy", 60, 100, null, active, null, null, null, cachedAt
    )

    private fun user(id: String, firstName: String, steps: Int) =
        UserEntity(id, "$id@example.com", "u$id", null, null, null, 0, 0, 1, null, null, firstName, null, steps)

    @Test
    fun achievementsNewestFirstReplacedWholeAndLimited() {
        val dao = db.achievementDao()
        dao.insertAchievements(listOf(
            achievement(1, 7, "2026-01-02 10:00:00"),
            achievement(2, 7, "2026-03-01 09:00:00", verified = false),
            achievement(3, 8, "2026-02-01 08:00:00")
        ))
        // User 7's rows come newest first by the completedAt text, 2026-03-01 before 2026-01-02,
        // and the unverified row is included.
        assertEquals(listOf(2, 1), dao.getAchievementsByUserId(7).map { it.id })
        assertEquals(2, dao.getAchievementCountByUserId(7))
        // Rows 1 and 3 are verified; with a limit of 1, only the newer one, row 3 from February,
        // comes back.
        assertEquals(listOf(3), dao.getVerifiedAchievements(1).map { it.id })
        // A limit of -1 yields all three rows.
        assertEquals(3, dao.getRecentAchievements(-1).size)

        // Inserting an existing id replaces the whole row, so the null metadata overwrites the old
        // map instead of being merged with it.
        dao.insertAchievement(achievement(1, 7, "2026-01-02 10:00:00", title = "Renamed").copy(metadata = null))
        val replaced = dao.getAchievementById(1)!!
        assertEquals("Renamed", replaced.title)
        assertNull(replaced.metadata)
        // The Int 3 stored earlier comes back as the Double 3.0 after passing through JSON.
        assertEquals(3.0, dao.getAchievementById(3)!!.metadata!!["points"])

        dao.deleteAchievementById(2)
        assertNull(dao.getAchievementById(2))
    }

    @Test
    fun challengesActiveByTypeAndPaged() {
        val dao = db.challengeDao()
        // Ids 1 to 5: even ids are water, id 5 is inactive, and cachedAt is the id times 1000.
        dao.insertChallenges((1..5).map { challenge("$it", if (it % 2 == 0) "water" else "nature", it != 5, it * 1000L) })
        // Active rows are ordered by cachedAt descending, so 4, 3, 2, 1, with the inactive 5 left
        // out.
        assertEquals(listOf("4", "3", "2", "1"), dao.getActiveChallenges().map { it.id })
        assertEquals(4, dao.getActiveChallengeCount())
        assertEquals(listOf("4", "2"), dao.getChallengesByType("water").map { it.id })
        // The paged query with arguments 2 and 2 returns 3 and then 2 from the cachedAt-descending
        // order.
        assertEquals(listOf("3", "2"), dao.getChallenges(2, 2).map { it.id })
        // Re-inserting id 1 with cachedAt 9000 replaces it and moves it to the front.
        dao.insertChallenge(challenge("1", "nature", true, 9000L))
        assertEquals("1", dao.getActiveChallenges().first().id)
    }

    @Test
    fun locationsNewestFirstWithAnExclusiveCutOff() {
        val dao = db.locationDao()
        // Timestamps are inserted out of order; the ids are generated as 1 to 4 in insertion
        // order.
        listOf(100L, 300L, 200L).forEach { dao.insertLocation(LocationEntity(userId = 1, latitude = 52.5, longitude = 13.4, timestamp = it, accuracy = 5.0, speed = null, heading = null, altitude = null)) }
        dao.insertLocation(LocationEntity(userId = 2, latitude = 0.0, longitude = 0.0, timestamp = 50L, accuracy = 5.0, speed = null, heading = null, altitude = null))
        assertEquals(listOf(300L, 200L), dao.getRecentLocationsByUserId(1, 2).map { it.timestamp })
        assertEquals(300L, dao.getLastLocationByUserId(1)!!.timestamp)
        assertEquals(listOf(1, 2, 3, 4), (1..4).map { dao.getLocationById(it)!!.id })

        // The cut-off is exclusive: 100 and user 2's 50 are deleted, 200 stays.
        dao.deleteOldLocations(200L)
        assertEquals(listOf(300L, 200L), dao.getLocationsByUserId(1).map { it.timestamp })
        assertEquals(0, dao.getLocationCountByUserId(2))
    }

    @Test
    fun usersSortByBinaryCollationAndSteps() {
        val dao = db.userDao()
        dao.insertUsers(listOf(user("1", "adam", 10), user("2", "Zoe", 30), user("3", "bea", 20)))
        // Binary collation sorts the capital "Zoe" before lowercase names.
        assertEquals(listOf("Zoe", "adam", "bea"), dao.getAllUsers().map { it.firstName })
        // The top users by steps are id 2 with 30, then id 3 with 20.
        assertEquals(listOf("2", "3"), dao.getTopUsers(2).map { it.id })
        assertEquals("3", dao.getUserByEmail("3@example.com")!!.id)
    }

    @Test
    fun convertersRoundTripAsJson() {
        val converters = Converters()
        // Numbers come back from JSON as doubles, so 3 returns as 3.0; a null map is written as
        // the text "null" and read back as null.
        assertEquals(mapOf("points" to 3.0, "tags" to listOf("a")), converters.toStringMap(converters.fromStringMap(mapOf("points" to 3, "tags" to listOf("a")))))
        assertEquals("null", converters.fromStringMap(null))
        assertNull(converters.toStringMap("null"))
        assertEquals(listOf("x", "y"), converters.toStringList(converters.fromStringList(listOf("x", "y"))))
        // getDatabase hands out one shared instance for the application.
        assertSame(ActiveDatabase.getDatabase(app), ActiveDatabase.getDatabase(app))
    }

    @Test
    fun repositoryCachesChallengesAndRecordsFixes() = runBlocking {
        TestBackend.server
        val repository = (app as BelvaDexApplication).repository
        val online = repository.getChallenges()
        assertFalse(online.fromCache)
        TestBackend.server.stop()
        // The server is down only for this call; finally restarts it even if the fetch throws.
        val cached = try { repository.getChallenges() } finally { TestBackend.server.start() }
        assertTrue(cached.fromCache)
        assertEquals(online.challenges.toSet(), cached.challenges.toSet())

        repository.recordLocation(LocationUpdateRequest(4, 52.5, 13.4, 5.0, 1000L, speed = 1.5))
        repository.recordLocation(LocationUpdateRequest(4, 52.6, 13.4, 5.0, 2000L))
        // Fixes come back newest first, so last() is the 1000 ms fix, the one that kept its speed
        // of 1.5.
        assertEquals(listOf(2000L, 1000L), repository.getLocations(4).map { it.timestamp })
        assertEquals(1.5, repository.getLocations(4).last().speed)
    }
}
