/*
 * Shows the signed-in user's profile. onCreate inflates the view binding, colors the system bars,
 * wires the toolbar and bottom navigation, and fills name, email and ID from PreferencesManager.
 * It then starts an achievements request in lifecycleScope, so the request is cancelled with the
 * activity. The result is summed through getAchievementPoints, mapped to a level by
 * calculateLevel, and written into the bound views, with the progress bar shown while it runs.
 * binding must be assigned before any other method runs, since every one of them reads it.
 */
package com.belvadex.app.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.belvadex.app.R
import com.belvadex.app.data.local.PreferencesManager
import com.belvadex.app.data.model.Achievement
import com.belvadex.app.databinding.ActivityUserProfileBinding
import com.belvadex.app.network.RetrofitClient
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Activity to display user profile information
 */
@AndroidEntryPoint(AppCompatActivity::class)
class UserProfileActivity : Hilt_UserProfileActivity() {

    /**
     * Assigned in onCreate before any setup call; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityUserProfileBinding

    /**
     * Hilt fills this during the super.onCreate call, so it is ready for every helper that
     * onCreate calls afterwards.
     */
    @Inject
    lateinit var preferencesManager: PreferencesManager

    companion object {
        private const val TAG = "exploreandwin"
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The ARGB hex literal is a Long; toInt keeps the low 32 bits, which gives a negative Int
        // with full alpha.
        window.statusBarColor = 0xFF673AB7.toInt()
        window.navigationBarColor = 0xFF9C27B0.toInt()
        setupToolbar()
        setupBottomNavigation()

        // Load user data
        loadUserData()

        // Load achievement data
        loadAchievementData()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = "User Profile"
        }

        // The navigation arrow finishes this activity instead of starting a parent screen.
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun setupBottomNavigation() {
        // No menu item is shown as checked on this screen
        binding.navView.menu.setGroupCheckable(0, false, true)

        // Set navigation listener
        binding.navView.setOnItemSelectedListener { item ->
            when (item.itemId) {
                // Each destination starts its screen and finishes this one, so Back does not
                // return here; returning true marks the item as handled.
                R.id.nav_dashboard -> {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                    true
                }
                R.id.nav_achievements -> {
                    // A logged-out user stays on this screen and sees only the toast.
                    if (preferencesManager.isLoggedIn()) {
                        startActivity(Intent(this, AchievementsActivity::class.java))
                        finish()
                    } else {
                        Toast.makeText(this, "Please log in to view achievements", Toast.LENGTH_SHORT).show()
                    }
                    // The selection is reported as handled only when the screen changes.
                    preferencesManager.isLoggedIn()
                }
                R.id.nav_nearby -> {
                    startActivity(Intent(this, NearbyActivity::class.java))
                    finish()
                    true
                }
                R.id.nav_map -> {
                    startActivity(Intent(this, MapActivity::class.java))
                    finish()
                    true
                }
                R.id.nav_nfts -> {
                    startActivity(Intent(this, NftGalleryActivity::class.java))
                    finish()
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Reads only locally stored values, with no network call. A null user shows "User" and a blank
     * email, and a null ID shows "ID: " with nothing after it.
     */
    private fun loadUserData() {
        val user = preferencesManager.getUser()
        val username = user?.username ?: "User"
        val email = user?.email ?: ""
        val userId = preferencesManager.getUserId() ?: ""

        binding.textUsername.text = username
        binding.textEmail.text = email
        binding.textUserId.text = "ID: $userId"
    }

    private fun loadAchievementData() {
        // With no stored ID the request is skipped, and the progress bar and empty-state views
        // keep their layout defaults.
        val userId = preferencesManager.getUserId() ?: return

        lifecycleScope.launch {
            try {
                // Called inside try so that the finally block hides the bar after success, an
                // error status or an exception.
                showLoading(true)

                // Fetch actual achievement data from the server
                val response = RetrofitClient.apiService.getUserAchievements(
                    userId = userId,
                    page = 1,
                    limit = 100
                )

                // A non-2xx status takes the else branch; a 2xx status with a null body leaves
                // every view as it was.
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        val achievements = body.achievements
                        Log.d(TAG, "Loaded ${achievements.size} achievements for profile")

                        // The emptiness check also keeps the average from dividing by zero. Points
                        // are truncated per achievement before summing, so 12.7 and 0.9 add to 12.
                        // The average uses integer division, so 1000 points over 3 achievements
                        // shows 333.
                        if (achievements.isNotEmpty()) {
                            // Calculate total points from all achievements
                            val totalPoints = achievements.sumOf { getAchievementPoints(it).toInt() }

                            // Calculate level based on points
                            val level = calculateLevel(totalPoints)

                            // Update UI
                            binding.textLevel.text = "Level $level"
                            binding.textPoints.text = "$totalPoints points"

                            // Show a simple achievement count message instead of chart
                            binding.emptyStateText.text = "Total Achievements: ${achievements.size}\nTotal Points Earned: $totalPoints\nAverage Points: ${totalPoints / achievements.size}"
                            // The chart is hidden on every outcome, and the text view carries the
                            // summary instead.
                            binding.emptyStateText.visibility = View.VISIBLE
                            binding.emptyStateText.textSize = 16f
                            binding.achievementChart.visibility = View.GONE
                        } else {
                            // No achievements found, set default values
                            binding.textLevel.text = "Level 1"
                            binding.textPoints.text = "0 points"
                            // An empty list keeps whatever text emptyStateText already holds.
                            binding.emptyStateText.visibility = View.VISIBLE
                            binding.achievementChart.visibility = View.GONE
                        }
                    }
                } else {
                    // Only the status code is logged; the views fall back the same way as for an
                    // exception.
                    Log.e(TAG, "Failed to load achievements: ${response.code()}")
                    binding.emptyStateText.visibility = View.VISIBLE
                    binding.achievementChart.visibility = View.GONE
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error loading achievement data", e)
                binding.emptyStateText.visibility = View.VISIBLE
                binding.achievementChart.visibility = View.GONE
            } finally {
                showLoading(false)
            }
        }
    }

    /**
     * Extract points value from achievement metadata
     */
    private fun getAchievementPoints(achievement: Achievement): Float {
        // A "points" metadata entry wins. A Number converts directly, and a String is parsed, with
        // 100 used when parsing fails. Any other value type gives 100. With no metadata map or no
        // key, the title rules below apply, and any exception gives 100.
        try {
            // Get metadata as map
            val metadata = achievement.getMetadataAsMap()
            
            // Log the metadata for debugging
            Log.d(TAG, "Achievement ${achievement.title} metadata: $metadata")
            
            // Extract points from metadata if available
            if (metadata != null) {
                // First try to get points directly
                if (metadata.containsKey("points")) {
                    // A key that is present with a null value falls to the else branch and yields
                    // 100, never the title rules.
                    val pointsValue = metadata["points"]
                    
                    // Handle different numeric types
                    val points = when (pointsValue) {
                        is Number -> {
                            val value = pointsValue.toFloat()
                            Log.d(TAG, "Points for ${achievement.title}: $value (from Number)")
                            value
                        }
                        is String -> {
                            val value = pointsValue.toFloatOrNull() ?: 100f
                            Log.d(TAG, "Points for ${achievement.title}: $value (from String)")
                            value
                        }
                        else -> {
                            Log.d(TAG, "Points for ${achievement.title}: 100 (default - unknown type)")
                            100f // Default if we can't parse
                        }
                    }
                    
                    return points
                }
            } 
        
            // If we have no metadata or points field, assign default points based on achievement title
            val defaultPoints = when {
                // The first matching keyword wins, so the order matters: "Mountain Community" gets
                // 500, not 300.
                achievement.title.contains("Alpaka", ignoreCase = true) -> 100f
                achievement.title.contains("Musik", ignoreCase = true) -> 100f
                achievement.title.contains("Mountain", ignoreCase = true) -> 500f
                achievement.title.contains("Community", ignoreCase = true) -> 300f
                achievement.title.contains("Waterfall", ignoreCase = true) -> 350f
                else -> 100f
                }
            
            Log.d(TAG, "Points for ${achievement.title}: $defaultPoints (assigned default based on title)")
            return defaultPoints
        } catch (e: Exception) {
            Log.e(TAG, "Error getting achievement points for ${achievement.title}", e)
            return 100f // Default fallback
        }
    }

    /**
     * Calculate level based on total points
     */
    private fun calculateLevel(totalPoints: Int): Int {
        // Each level needs 10 points more than the previous one, starting at 50
        var level = 1
        var threshold = 0
        var increment = 50
        // The gap to the next level starts at 50 and grows by 10 per level, giving cumulative
        // thresholds of 50, 110, 180, 260 and so on. A total of 900 reaches level 10, because 810
        // ≤ 900 < 950. Totals below 50, including negative ones, stay at level 1.
        while (totalPoints >= threshold + increment) {
            threshold += increment
            increment += 10
            level++
        }
        return level
    }
    
    /**
     * Toggles between VISIBLE and GONE, so the hidden bar takes no layout space.
     */
    private fun showLoading(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }
}
