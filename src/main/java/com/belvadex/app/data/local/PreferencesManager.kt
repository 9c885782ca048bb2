package com.belvadex.app.data.local

import android.content.Context
import com.belvadex.app.data.model.User
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The signed-in session: access and refresh tokens and the user, kept in their own preferences
 * file so that clearAll leaves the app's settings alone.
 */
@Singleton
class PreferencesManager @Inject constructor(@ApplicationContext context: Context) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    fun saveAccessToken(token: String) {
        prefs.edit().putString(KEY_ACCESS_TOKEN, token).apply()
    }

    fun getAccessToken(): String? = prefs.getString(KEY_ACCESS_TOKEN, null)

    fun saveRefreshToken(token: String) {
        prefs.edit().putString(KEY_REFRESH_TOKEN, token).apply()
    }

    fun getRefreshToken(): String? = prefs.getString(KEY_REFRESH_TOKEN, null)

    /**
     * Stored as JSON, so getUser returns the user as it was saved.
     */
    fun saveUser(user: User) {
        prefs.edit().putString(KEY_USER, gson.toJson(user)).apply()
    }

    fun getUser(): User? = prefs.getString(KEY_USER, null)?.let { gson.fromJson(it, User::class.java) }

    fun getUserId(): String? = getUser()?.id

    /**
     * Both a token and a stored user are required, as in AuthRepository.isLoggedIn.
     */
    fun isLoggedIn(): Boolean = getAccessToken() != null && getUser() != null

    fun clearAll() {
        prefs.edit().clear().apply()
    }

    companion object {
        private const val PREFS_NAME = "belvadex_session"
        private const val KEY_ACCESS_TOKEN = "access_token"
        private const val KEY_REFRESH_TOKEN = "refresh_token"
        private const val KEY_USER = "user"
    }
}
