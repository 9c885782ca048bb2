/*
 * Fetches challenges from the API and mirrors them into Room, falling back to the stored active
 * challenges when a request does not succeed, and stores and reads tracked location fixes.
 * getChallenges writes each fresh list through challengeDao before returning it, so the cache
 * holds the last successful response. Top-level mappers copy fields between network models, Room
 * entities and domain models, and the repository calls them on the way into and out of the DAOs.
 */
package com.belvadex.app.data.repository

import com.belvadex.app.config.AppConfig
import com.belvadex.app.data.database.dao.AchievementDao
import com.belvadex.app.data.database.dao.ChallengeDao
import com.belvadex.app.data.database.dao.LocationDao
import com.belvadex.app.data.database.dao.UserDao
import com.belvadex.app.data.database.entity.ChallengeEntity
import com.belvadex.app.data.database.entity.LocationEntity
import com.belvadex.app.data.database.entity.UserEntity
import com.belvadex.app.data.model.ApiChallenge
import com.belvadex.app.data.model.Challenge
import com.belvadex.app.data.model.LocationUpdateRequest
import com.belvadex.app.data.model.User
import com.belvadex.app.data.remote.ApiService
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The dashboard's data: challenges from the API, kept in Room for when the server can't be
 * reached, and the location fixes recorded while tracking. The DAOs block, so every call runs on
 * the IO dispatcher.
 */
class ActiveRepository(
    private val achievementDao: AchievementDao,
    private val challengeDao: ChallengeDao,
    private val locationDao: LocationDao,
    private val userDao: UserDao,
    private val apiService: ApiService
) {

    /**
     * fromCache is true when the server could not be reached and the list is the stored one.
     */
    data class ChallengesResult(val challenges: List<Challenge>, val fromCache: Boolean)

    suspend fun getChallenges(): ChallengesResult = withContext(Dispatchers.IO) {
        val response = try {
            // A single call is made with 1 and the MAX_MAP_CHALLENGES limit, and no further pages
            // are requested.
            apiService.getAllChallenges(1, AppConfig.Challenges.MAX_MAP_CHALLENGES)
        } catch (e: IOException) {
            // Only an IOException becomes null, which selects the cache branch; any other
            // exception from the call reaches the caller.
            null
        }
        val body = response?.body()
        /**
         * An HTTP error status or a null body also falls back to the cache, so fromCache true
         * covers both an unreachable server and a rejected request.
         */
        if (response != null && response.isSuccessful && body != null) {
            val challenges = body.challenges.map { it.toChallenge() }
            // Persisting the fresh list before returning lets a later failed request serve it.
            challengeDao.insertChallenges(challenges.map { it.toChallengeEntity() })
            ChallengesResult(challenges, fromCache = false)
        } else {
            // With nothing stored yet, this gives an empty list with fromCache true rather than an
            // error.
            ChallengesResult(challengeDao.getActiveChallenges().map { it.toChallenge() }, fromCache = true)
        }
    }

    /**
     * Writes one fix per call through toLocationEntity; this method makes no network call.
     */
    suspend fun recordLocation(location: LocationUpdateRequest) = withContext(Dispatchers.IO) {
        locationDao.insertLocation(location.toLocationEntity())
    }

    /**
     * Newest first, as LocationDao orders them.
     */
    suspend fun getLocations(userId: Int): List<LocationEntity> = withContext(Dispatchers.IO) {
        locationDao.getLocationsByUserId(userId)
    }
}

/**
 * User and UserEntity copy the same eleven fields by name, so toUser(toUserEntity(u)) yields equal
 * values; a field added to one side must be added to both mappers.
 */
internal fun User.toUserEntity() = UserEntity(
    id = id,
    email = email,
    username = username,
    avatarUrl = avatarUrl,
    walletAddress = walletAddress,
    location = location,
    totalAchievements = totalAchievements,
    totalPoints = totalPoints,
    level = level,
    createdAt = createdAt,
    updatedAt = updatedAt,
)

internal fun UserEntity.toUser() = User(
    id = id,
    email = email,
    username = username,
    avatarUrl = avatarUrl,
    walletAddress = walletAddress,
    location = location,
    totalAchievements = totalAchievements,
    totalPoints = totalPoints,
    level = level,
    createdAt = createdAt,
    updatedAt = updatedAt,
)

/**
 * getChallenges uses this to cache fetched challenges, and ChallengeEntity.toChallenge below is
 * its field-for-field inverse.
 */
private fun Challenge.toChallengeEntity() = ChallengeEntity(
    id = id,
    name = name,
    type = type,
    description = description,
    latitude = latitude,
    longitude = longitude,
    radius = radius,
    difficulty = difficulty,
    duration = duration,
    points = points,
    metadata = metadata,
    isActive = isActive,
    createdBy = createdBy,
    createdAt = createdAt,
    updatedAt = updatedAt,
)

internal fun ChallengeEntity.toChallenge() = Challenge(
    id = id,
    name = name,
    type = type,
    description = description,
    latitude = latitude,
    longitude = longitude,
    radius = radius,
    difficulty = difficulty,
    duration = duration,
    points = points,
    metadata = metadata,
    isActive = isActive,
    createdBy = createdBy,
    createdAt = createdAt,
    updatedAt = updatedAt,
)

/**
 * Flattens the nested location into latitude, longitude and radius and fills the rest with fixed
 * values: difficulty easy, duration 60, isActive true, and updatedAt copied from createdAt; points
 * takes stats.completions, or 100 when stats or its completions is null.
 */
private fun ApiChallenge.toChallengeEntity() = ChallengeEntity(
    id = id,
    name = name,
    type = type,
    description = description,
    latitude = location.latitude,
    longitude = location.longitude,
    radius = location.radius,
    difficulty = "easy",
    duration = 60,
    points = stats?.completions ?: 100,
    metadata = metadata,
    isActive = true,
    createdBy = createdBy,
    createdAt = createdAt,
    updatedAt = createdAt,
)

/**
 * No id argument is given, so the entity constructor's default is used.
 */
internal fun LocationUpdateRequest.toLocationEntity() = LocationEntity(
    userId = userId,
    latitude = latitude,
    longitude = longitude,
    timestamp = timestamp,
    accuracy = accuracy,
    speed = speed,
    heading = heading,
    altitude = altitude,
)
