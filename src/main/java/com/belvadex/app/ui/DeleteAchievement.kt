package com.belvadex.app.ui

import android.util.Log
import android.widget.Toast
import com.belvadex.app.data.model.Achievement
import com.belvadex.app.network.RetrofitClient

/**
 * DeleteAchievement - Achievement deletion functionality for MainActivity
 */

/**
 * Delete an achievement and refresh the UI
 */
suspend fun MainActivity.deleteAchievementAndReload(achievement: Achievement) {
    // Only a successful status refreshes the screen. Deletion is followed by reloading both the
    // latest achievement and the user data.
    try {
        val apiService = RetrofitClient.apiService
        val response = apiService.deleteAchievement(achievement.id)
        if (response.isSuccessful) {
            Toast.makeText(this, "Achievement deleted", Toast.LENGTH_SHORT).show()
            // Reload the latest achievement
            loadLatestAchievement()
            // Refresh user data
            loadUserData()
        } else {
            Toast.makeText(this, "Failed to delete", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        // Thrown failures are only logged, with no toast.
        Log.e(MainActivity.TAG, "Error deleting achievement", e)
    }
}
