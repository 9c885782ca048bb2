/*
 * Declares the backend's endpoints as suspend functions for Retrofit, grouped into sign-in,
 * profile and stats, challenges, achievements, minting and the leaderboard. Each returns a
 * Response wrapper, so an HTTP error status comes back as a value for the caller to check with
 * isSuccessful, while a transport failure is thrown from the call itself. Paths carry no leading
 * slash, so each is resolved under the base URL's own path.
 */
package com.belvadex.app.data.remote

import com.belvadex.app.data.model.AchievementsResponse
import com.belvadex.app.data.model.AuthResponse
import com.belvadex.app.data.model.ChallengeResponse
import com.belvadex.app.data.model.ChallengeTypesResponse
import com.belvadex.app.data.model.ChallengesResponse
import com.belvadex.app.data.model.CompleteChallengeRequest
import com.belvadex.app.data.model.CompletionResponse
import com.belvadex.app.data.model.LatestAchievementResponse
import com.belvadex.app.data.model.LeaderboardResponse
import com.belvadex.app.data.model.LoginRequest
import com.belvadex.app.data.model.MintNFTRequest
import com.belvadex.app.data.model.MintNFTResponse
import com.belvadex.app.data.model.RegisterRequest
import com.belvadex.app.data.model.UpdateProfileRequest
import com.belvadex.app.data.model.User
import com.belvadex.app.data.model.UserStatsResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The REST backend, relative to AppConfig.API_BASE_URL. Calls marked as the user's need the
 * Authorization header that RetrofitClient adds once a token is stored.
 */
interface ApiService {

    /**
     * Login and register below share the AuthResponse answer type.
     */
    @POST("auth/login")
    suspend fun login(@Body request: LoginRequest): Response<AuthResponse>

    @POST("auth/register")
    suspend fun register(@Body request: RegisterRequest): Response<AuthResponse>

    @POST("auth/logout")
    suspend fun logout(): Response<Unit>

    /**
     * The body is a plain string map, which Gson writes as a JSON object with those keys.
     */
    @POST("auth/refresh")
    suspend fun refreshToken(@Body request: Map<String, String>): Response<AuthResponse>

    @PUT("users/profile")
    suspend fun updateProfile(@Body request: UpdateProfileRequest): Response<User>

    @GET("users/stats")
    suspend fun getUserStats(): Response<UserStatsResponse>

    /**
     * radius is in metres.
     */
    @GET("challenges/nearby")
    suspend fun getNearbyChallenges(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("radius") radius: Double
    ): Response<ChallengeResponse>

    /**
     * Paging is left to the caller; page and limit are sent as query parameters exactly as given.
     */
    @GET("challenges")
    suspend fun getAllChallenges(
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Response<ChallengesResponse>

    @GET("challenges/types")
    suspend fun getChallengeTypes(): Response<ChallengeTypesResponse>

    /**
     * challengeId fills the {id} segment of the path, and the request travels as the JSON body.
     */
    @POST("challenges/{id}/complete")
    suspend fun completeChallenge(
        @Path("id") challengeId: String,
        @Body request: CompleteChallengeRequest
    ): Response<CompletionResponse>

    /**
     * Called without paging arguments, this asks for page 1 with 20 entries.
     */
    @GET("achievements/user/{userId}")
    suspend fun getUserAchievements(
        @Path("userId") userId: String,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20
    ): Response<AchievementsResponse>

    @GET("achievements/latest")
    suspend fun getLatestAchievement(): Response<LatestAchievementResponse>

    /**
     * Response<Unit> carries no body; only the status tells whether the deletion succeeded.
     */
    @DELETE("achievements/{id}")
    suspend fun deleteAchievement(@Path("id") id: String): Response<Unit>

    @POST("nft/mint")
    suspend fun mintNFT(@Body request: MintNFTRequest): Response<MintNFTResponse>

    /**
     * type is sent as free text in the query; no value is checked here.
     */
    @GET("leaderboard")
    suspend fun getLeaderboard(
        @Query("type") type: String,
        @Query("limit") limit: Int
    ): Response<LeaderboardResponse>
}
