/*
 * Handles login, registration, logout, token refresh and profile updates against ApiService and
 * keeps the session in PreferencesManager. Each successful auth response stores the access token,
 * the refresh token and the user, and the getters and isLoggedIn read that store, not the network.
 * In the Result-returning calls, exceptions are caught and non-success responses become
 * Result.failure with the error body text or a fixed message. As a singleton, one instance serves
 * every caller.
 */
package com.belvadex.app.data.repository

import com.belvadex.app.data.local.PreferencesManager
import com.belvadex.app.data.model.LoginRequest
import com.belvadex.app.data.model.RegisterRequest
import com.belvadex.app.data.model.UpdateProfileRequest
import com.belvadex.app.data.model.User
import com.belvadex.app.data.remote.ApiService

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthRepository @Inject constructor(
    private val apiService: ApiService,
    private val preferencesManager: PreferencesManager,
) {

    suspend fun login(email: String, password: String): Result<User> {
        return try {
            val response = apiService.login(LoginRequest(email, password))
            if (response.isSuccessful && response.body() != null) {
                val auth = response.body()!!
                preferencesManager.saveAccessToken(auth.token)
                // A missing refresh token is stored as an empty string, which refreshToken treats
                // as none and fails without calling the server.
                preferencesManager.saveRefreshToken(auth.refreshToken ?: "")
                preferencesManager.saveUser(auth.user)
                Result.success(auth.user)
            } else {
                // The raw error body becomes the exception message, or this fixed text when there
                // is no body.
                val errorBody = response.errorBody()?.string() ?: "Login failed"
                Result.failure(Exception(errorBody))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun register(email: String, password: String, username: String): Result<User> {
        return try {
            // Arguments are positional: username first, then email and password, with the last two
            // values null.
            val response = apiService.register(
                RegisterRequest(
                    username,
                    email,
                    password,
                    null,
                    null,
                )
            )
            // Stores the session as login does, so a new account is signed in at once.
            if (response.isSuccessful && response.body() != null) {
                val auth = response.body()!!
                preferencesManager.saveAccessToken(auth.token)
                preferencesManager.saveRefreshToken(auth.refreshToken ?: "")
                preferencesManager.saveUser(auth.user)
                Result.success(auth.user)
            } else {
                val errorBody = response.errorBody()?.string() ?: "Registration failed"
                Result.failure(Exception(errorBody))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun logout() {
        try {
            apiService.logout()
        } catch (_: Exception) {
            // Ignore logout API errors
        } finally {
            // Running in finally clears the local session whether the server call succeeds, fails
            // or throws.
            preferencesManager.clearAll()
        }
    }

    fun isLoggedIn(): Boolean {
        // Requires both a token and a stored user, so a token without a saved user counts as
        // logged out; the token's expiry is not checked.
        return preferencesManager.getAccessToken() != null &&
                preferencesManager.getUser() != null
    }

    fun getCurrentUser(): User? {
        return preferencesManager.getUser()
    }

    fun getAccessToken(): String? {
        return preferencesManager.getAccessToken()
    }

    fun getRefreshToken(): String? {
        return preferencesManager.getRefreshToken()
    }

    suspend fun refreshToken(): Result<String> {
        return try {
            val storedToken = preferencesManager.getRefreshToken()
            if (storedToken.isNullOrEmpty()) {
                // The early return leaves the function with a failure and leaves stored tokens
                // untouched.
                return Result.failure(Exception("No refresh token available"))
            }
            val response = apiService.refreshToken(
                mapOf("refreshToken" to storedToken)
            )
            if (response.isSuccessful && response.body() != null) {
                val body = response.body()!!
                // Only the access token is replaced; the stored refresh token is kept for the next
                // refresh.
                preferencesManager.saveAccessToken(body.token)
                Result.success(body.token)
            } else {
                Result.failure(Exception("Token refresh failed"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun updateProfile(request: UpdateProfileRequest): Result<User> {
        return try {
            val response = apiService.updateProfile(request)
            if (response.isSuccessful && response.body() != null) {
                val updated = response.body()!!
                // Saving the user the server returned keeps getCurrentUser in step with the
                // accepted profile rather than the request sent.
                preferencesManager.saveUser(updated)
                Result.success(updated)
            } else {
                val err = response.errorBody()?.string() ?: "Profile update failed"
                Result.failure(Exception(err))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
