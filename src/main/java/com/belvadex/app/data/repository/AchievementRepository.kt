/*
 * Wraps the remote service calls for user stats, challenges, challenge completion and the
 * leaderboard, turning each HTTP response into a Kotlin Result. Every method follows one path:
 * call the injected service, succeed with the body when the response is successful and has a
 * non-null body, otherwise fail with the error body text or a fixed message. Any exception thrown
 * during the call is also returned as a failure. The class holds no state beyond the service, so
 * its methods can be called in any order.
 */
package com.belvadex.app.data.repository

import com.belvadex.app.data.model.Achievement
import com.belvadex.app.data.model.Challenge
import com.belvadex.app.data.model.CompleteChallengeRequest
import com.belvadex.app.data.model.LeaderboardResponse
import com.belvadex.app.data.model.UserStatsResponse
import com.belvadex.app.data.remote.ApiService
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AchievementRepository @Inject constructor(
    private val apiService: ApiService
) {
    
    suspend fun getUserStats(): Result<UserStatsResponse> {
        return try {
            val response = apiService.getUserStats()
            if (response.isSuccessful && response.body() != null) {
                Result.success(response.body()!!)
            } else {
                // Only a missing error body falls back to the fixed message; an error body that is
                // present but empty gives an exception with an empty message.
                Result.failure(Exception(response.errorBody()?.string() ?: "Failed to get user stats"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    /**
     * Calls the same endpoint as getNearbyChallenges with the same arguments. The radius is passed
     * to the service unchanged, in whatever unit the service expects.
     */
    suspend fun checkNearbyChallenges(
        latitude: Double,
        longitude: Double,
        radius: Double = 1000.0
    ): Result<List<Achievement>> {
        return try {
            val response = apiService.getNearbyChallenges(latitude, longitude, radius)
            // A successful result is always empty, so callers can learn only whether the request
            // worked.
            if (response.isSuccessful && response.body() != null) {
                // Nearby challenges are not turned into achievements; a successful call yields an empty list
                Result.success(emptyList())
            } else {
                Result.failure(Exception(response.errorBody()?.string() ?: "Failed to check nearby challenges"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    suspend fun getNearbyChallenges(
        latitude: Double,
        longitude: Double,
        radius: Double = 1000.0
    ): Result<List<Challenge>> {
        return try {
            val response = apiService.getNearbyChallenges(latitude, longitude, radius)
            if (response.isSuccessful && response.body() != null) {
                // Convert ApiChallenge to Challenge
                val nearbyChallenges = response.body()!!.challenges
                // Maps each challenge in server order. An empty challenge list gives a successful
                // empty list, not a failure.
                val challenges = nearbyChallenges.map { it.toChallenge() }
                Result.success(challenges)
            } else {
                Result.failure(Exception(response.errorBody()?.string() ?: "Failed to get nearby challenges"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    suspend fun completeChallenge(
        challengeId: String,
        latitude: Double,
        longitude: Double,
        accuracy: Double,
        photoUrl: String? = null
    ): Result<Achievement> {
        return try {
            // A null photoUrl is passed through as it is, so a completion can be sent without a
            // photo.
            val request = CompleteChallengeRequest(
                latitude = latitude,
                longitude = longitude,
                accuracy = accuracy,
                photoUrl = photoUrl
            )
            val response = apiService.completeChallenge(challengeId, request)
            if (response.isSuccessful && response.body() != null) {
                // Only the achievement field of the response body is returned, and the rest of the
                // body is dropped.
                Result.success(response.body()!!.achievement)
            } else {
                Result.failure(Exception(response.errorBody()?.string() ?: "Failed to complete challenge"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    suspend fun getAllChallenges(page: Int = 1, limit: Int = 20): Result<List<Challenge>> {
        return try {
            // The page and limit values go to the service as they are, with no check for zero or
            // negative numbers.
            val response = apiService.getAllChallenges(page, limit)
            if (response.isSuccessful && response.body() != null) {
                // Convert ApiChallenge to Challenge
                val challengeSummaries = response.body()!!.challenges
                val challenges = challengeSummaries.map { it.toChallenge() }
                Result.success(challenges)
            } else {
                Result.failure(Exception(response.errorBody()?.string() ?: "Failed to get challenges"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    suspend fun getLeaderboard(type: String = "points", limit: Int = 50): Result<LeaderboardResponse> {
        return try {
            // The type string is not validated here, so an unknown type is left to the server to
            // reject.
            val response = apiService.getLeaderboard(type, limit)
            if (response.isSuccessful && response.body() != null) {
                Result.success(response.body()!!)
            } else {
                Result.failure(Exception(response.errorBody()?.string() ?: "Failed to get leaderboard"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
