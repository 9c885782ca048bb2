/*
 * Shows the signed-in user's achievements as a paged, filterable list and lets the user open, mint
 * or delete single entries. Pages of 20 are fetched into allAchievements. A swipe-refresh starts
 * again at page 1, and reaching the end of the list fetches the next page. applyFilter then copies
 * the entries matching currentFilter into filteredAchievements, the list the adapter was built
 * with, and switches between the list and the empty state. isLoading, hasMorePages and currentPage
 * are shared by the scroll listener, refresh and loadAchievements, and together decide whether a
 * request is sent and which page it asks for.
 */
package com.belvadex.app.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvadex.app.R
import com.belvadex.app.data.local.PreferencesManager
import com.belvadex.app.data.model.Achievement
import com.belvadex.app.databinding.ActivityAchievementsBinding
import com.belvadex.app.network.RetrofitClient
import com.belvadex.app.ui.adapter.AchievementsAdapter
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint(AppCompatActivity::class)
class AchievementsActivity : Hilt_AchievementsActivity() {
    
    private lateinit var binding: ActivityAchievementsBinding
    private lateinit var achievementsAdapter: AchievementsAdapter
    /**
     * Every entry received so far, across all loaded pages, whatever the active filter; page 1
     * replaces it and later pages append to it.
     */
    private var allAchievements = mutableListOf<Achievement>()
    /**
     * Subset of allAchievements shown on screen. It is refilled in place, so this same list object
     * stays the one passed to the adapter.
     */
    private var filteredAchievements = mutableListOf<Achievement>()
    
    @Inject
    lateinit var preferencesManager: PreferencesManager
    
    /**
     * Must be one of the four strings handled in applyFilter; any other value falls to the else
     * branch and shows everything.
     */
    private var currentFilter = "all" // all, verified, pending, minted
    /**
     * Page the next request will ask for. It is only incremented after a successful response, so a
     * failed page is requested again on the next scroll to the end.
     */
    private var currentPage = 1
    /**
     * Guard against overlapping requests. Set before a request and cleared in its finally block,
     * or on the early return when no user id exists.
     */
    private var isLoading = false
    /**
     * Taken from the server's pagination.hasNext; once false, loadAchievements returns at once
     * until a refresh sets it back to true.
     */
    private var hasMorePages = true
    
    companion object {
        private const val TAG = "exploreandwin"
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = ActivityAchievementsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // Set custom status bar color
        window.statusBarColor = 0xFFE65100.toInt() // Deep orange
        
        // Set custom navigation bar color
        window.navigationBarColor = 0xFFFF9800.toInt() // Orange
        
        // Order matters: the adapter and filteredAchievements must exist before loadAchievements
        // can call applyFilter, and the swipe-refresh view is driven by showLoading.
        setupToolbar()
        setupRecyclerView()
        setupSwipeRefresh()
        setupFilterChips()
        setupBottomNavigation()
        
        // Load initial data
        loadAchievements()
    }
    
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = "My Achievements"
        }
        
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }
    
    private fun setupRecyclerView() {
        // Row taps open the details dialog; the adapter receives filteredAchievements, not
        // allAchievements, so rows follow the active filter.
        achievementsAdapter = AchievementsAdapter(filteredAchievements) { achievement ->
            showAchievementDetails(achievement)
        }
        
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@AchievementsActivity)
            adapter = achievementsAdapter
            // At the end of the list the next page is asked for; loadAchievements ignores the call
            // while a page is loading or when the server has said there are no more.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // canScrollVertically(1) is false when no more content lies below, including
                    // when the list is shorter than the screen, so this can fire on any scroll
                    // event.
                    if (!recyclerView.canScrollVertically(1)) loadAchievements()
                }
            })
        }
    }
    
    private fun setupSwipeRefresh() {
        binding.swipeRefresh.setOnRefreshListener {
            refreshAchievements()
        }
    }
    
    /**
     * Each chip only changes currentFilter and refilters the data already loaded; no new request
     * is made.
     */
    private fun setupFilterChips() {
        binding.chipAll.setOnClickListener { 
            currentFilter = "all"
            applyFilter()
        }
        
        binding.chipVerified.setOnClickListener { 
            currentFilter = "verified"
            applyFilter()
        }
        
        binding.chipPending.setOnClickListener { 
            currentFilter = "pending"
            applyFilter()
        }
        
        binding.chipMinted.setOnClickListener { 
            currentFilter = "minted"
            applyFilter()
        }
    }
    
    private fun setupBottomNavigation() {
        // Bottom navigation icon and text colors
        val orangeColor = android.content.res.ColorStateList.valueOf(android.graphics.Color.parseColor("#D64910"))
        binding.navView.itemIconTintList = orangeColor
        binding.navView.itemTextColor = orangeColor
        
        // Set Achievements as selected
        binding.navView.selectedItemId = R.id.nav_achievements
        
        // The listener is attached after selectedItemId is set above, so selecting the
        // achievements item at start does not run this navigation code.
        binding.navView.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_dashboard -> {
                    // Each other destination starts its screen and finishes this one, so pressing
                    // back from there does not return to this activity.
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                    true
                }
                R.id.nav_achievements -> {
                    // Already on achievements page
                    true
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
     * Rebuilds the visible list from allAchievements. Example: with 5 loaded entries of which 2
     * are verified, "verified" shows 2 and "pending" shows the other 3.
     */
    private fun applyFilter() {
        filteredAchievements.clear()
        
        when (currentFilter) {
            "verified" -> filteredAchievements.addAll(allAchievements.filter { it.verification.isVerified })
            "pending" -> filteredAchievements.addAll(allAchievements.filter { !it.verification.isVerified })
            "minted" -> filteredAchievements.addAll(allAchievements.filter { it.nft.isMinted() })
            else -> filteredAchievements.addAll(allAchievements)
        }
        
        // The whole list is redrawn because any number of rows may have changed after a filter
        // switch, a new page or a deletion.
        achievementsAdapter.notifyDataSetChanged()
        updateEmptyState()
    }
    
    /**
     * Fetches page currentPage of 20 entries for the stored user, merges it into allAchievements
     * and refilters. Calls made while a request is in flight or after the last page are ignored.
     */
    private fun loadAchievements() {
        if (isLoading || !hasMorePages) return
        
        isLoading = true
        showLoading(true)
        
        val userId = preferencesManager.getUserId()
        // Without a user id no request is sent, only an error is shown, and the loading state is
        // reset so that a later load or refresh is not ignored.
        if (userId.isNullOrEmpty()) {
            Log.e(TAG, "User ID is null, cannot load achievements")
            showError("User not authenticated")
            isLoading = false
            binding.swipeRefresh.isRefreshing = false
            return
        }
        
        // The request runs in lifecycleScope, so it is cancelled with the activity and its UI
        // updates run on the main thread.
        lifecycleScope.launch {
            try {
                Log.d(TAG, "Loading achievements for user: $userId, page: $currentPage")
                
                val response = RetrofitClient.apiService.getUserAchievements(userId, currentPage, 20)
                
                if (response.isSuccessful) {
                    val achievementResponse = response.body()
                    if (achievementResponse != null) {
                        Log.d(TAG, "Loaded ${achievementResponse.achievements.size} achievements")
                        
                        // Add debug logging for IDs
                        achievementResponse.achievements.forEach { achievement ->
                            Log.d(TAG, "Achievement received - ID: ${achievement.id}, Title: ${achievement.title}")
                            if (achievement.id.isNullOrEmpty()) {
                                Log.e(TAG, "WARNING: Achievement has null/empty ID! Title: ${achievement.title}")
                            }
                        }
                        
                        // Page 1 replaces the old data, which is how a refresh drops stale
                        // entries; later pages only append.
                        if (currentPage == 1) {
                            allAchievements.clear()
                        }
                        
                        allAchievements.addAll(achievementResponse.achievements)
                        applyFilter()
                        
                        // Update pagination state
                        hasMorePages = achievementResponse.pagination.hasNext
                        // Example: a successful page 1 with hasNext true leaves currentPage at 2
                        // and hasMorePages true, so the next scroll to the end asks for page 2.
                        currentPage++
                        
                    } else {
                        Log.e(TAG, "Achievements response body is null")
                        showError("Failed to load achievements")
                    }
                } else {
                    // An HTTP error leaves currentPage and allAchievements unchanged; only a toast
                    // and the empty-state check follow.
                    val errorMessage = "Failed to load achievements: ${response.code()}"
                    Log.e(TAG, errorMessage)
                    showError(errorMessage)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error loading achievements", e)
                showError("Error loading achievements: ${e.message}")
            } finally {
                // Runs on success, HTTP error and exception alike, so the spinner never stays on
                // and later loads are not blocked.
                isLoading = false
                showLoading(false)
                binding.swipeRefresh.isRefreshing = false
            }
        }
    }
    
    /**
     * Resets paging so loadAchievements asks for page 1, which clears allAchievements. If a
     * request is already running, the call is ignored by the isLoading check.
     */
    private fun refreshAchievements() {
        currentPage = 1
        hasMorePages = true
        loadAchievements()
    }
    
    private fun showAchievementDetails(achievement: Achievement) {
        Log.d(TAG, "========== SHOWING ACHIEVEMENT DETAILS ==========")
        Log.d(TAG, "Achievement ID: ${achievement.id}")
        Log.d(TAG, "Achievement Title: ${achievement.title}")
        Log.d(TAG, "ID is null: ${achievement.id == null}")
        Log.d(TAG, "ID is empty: ${achievement.id.isNullOrEmpty()}")
        Log.d(TAG, "================================================")
        
        try {
            com.belvadex.app.ui.dialog.AchievementDetailsDialog.newInstance(
                achievement = achievement,
                onMintNftClick = { selectedAchievement ->
                    if (selectedAchievement.nft.canMint()) {
                        // The mint callback does nothing unless nft.canMint() holds for the
                        // selected entry.
                        mintNFT(selectedAchievement)
                    }
                },
                onDeleteClick = { selectedAchievement ->
                    deleteAchievement(selectedAchievement)
                }
            ).show(supportFragmentManager, "achievement_details")
        } catch (e: Exception) {
            Log.e(TAG, "Error showing achievement details dialog", e)
            Toast.makeText(this, "Error showing achievement details", Toast.LENGTH_SHORT).show()
        }
    }
    
    /**
     * Shows a start toast, waits two seconds and shows a success toast. No request is made and
     * allAchievements is not changed.
     */
    private fun mintNFT(achievement: Achievement) {
        Log.d(TAG, "Minting NFT for achievement: ${achievement.id}")
        
        // Show mint progress using lifecycle scope
        lifecycleScope.launch {
            try {
                // Show a simple toast for now
                Toast.makeText(this@AchievementsActivity, "Minting NFT...", Toast.LENGTH_SHORT).show()
                
                // Simulate minting process
                kotlinx.coroutines.delay(2000) // Simulate processing time
                
                Toast.makeText(
                    this@AchievementsActivity,
                    "NFT minted successfully! (Demo mode)",
                    Toast.LENGTH_LONG
                ).show()
                
                Log.d(TAG, "NFT minted successfully for achievement: ${achievement.title}")
                
            } catch (e: Exception) {
                Log.e(TAG, "Error minting NFT for achievement: ${achievement.id}", e)
                
                Toast.makeText(
                    this@AchievementsActivity,
                    "Failed to mint NFT: ${e.message}",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
    
    /**
     * Only the first page shows the swipe-refresh spinner; later pages load with no indicator.
     * Passing false does nothing, since the spinner is cleared in loadAchievements instead.
     */
    private fun showLoading(show: Boolean) {
        if (show && currentPage == 1) {
            // Show full loading for first page
            binding.swipeRefresh.isRefreshing = true
        }
    }
    
    /**
     * After the toast, the empty state is recomputed from the current filteredAchievements, so
     * data that was already loaded stays on screen after an error.
     */
    private fun showError(message: String) {
        Log.e(TAG, "Error: $message")
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        
        // Show empty state if we have no data
        updateEmptyState()
    }
    
    /**
     * The empty-state layout and the list are kept mutually exclusive: exactly one of them is
     * visible, decided by filteredAchievements alone.
     */
    private fun updateEmptyState() {
        binding.emptyStateLayout.visibility = if (filteredAchievements.isEmpty()) {
            android.view.View.VISIBLE
        } else {
            android.view.View.GONE
        }
        
        binding.recyclerView.visibility = if (filteredAchievements.isEmpty()) {
            android.view.View.GONE
        } else {
            android.view.View.VISIBLE
        }
    }
    
    /**
     * Asks for confirmation first; only the Delete button sends the request. Cancel closes the
     * dialog and changes nothing.
     */
    private fun deleteAchievement(achievement: Achievement) {
        androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle("Delete Achievement")
            .setMessage("Are you sure you want to delete \"${achievement.title}\"? This action cannot be undone.")
            .setPositiveButton("Delete") { _, _ ->
                lifecycleScope.launch {
                    try {
                        // DEBUG: Log achievement details and whether a token is present
                        Log.d(TAG, "========== ACHIEVEMENT DELETION DEBUG ==========")
                        Log.d(TAG, "Achievement ID to delete: ${achievement.id}")
                        Log.d(TAG, "Achievement ID is null: ${achievement.id == null}")
                        Log.d(TAG, "Achievement ID is empty: ${achievement.id.isNullOrEmpty()}")
                        Log.d(TAG, "Achievement ID type: ${achievement.id?.javaClass?.simpleName ?: "null"}")
                        Log.d(TAG, "Achievement title: ${achievement.title}")
                        Log.d(TAG, "Achievement full object: $achievement")
                        Log.d(TAG, "User token exists: ${preferencesManager.getAccessToken() != null}")
                        Log.d(TAG, "================================================")
                        
                        // Validate achievement ID is not null or empty
                        if (achievement.id.isNullOrEmpty()) {
                            // A missing id is caught before any request, so the !! below cannot
                            // fail on null.
                            Log.e(TAG, "Cannot delete achievement: ID is null or empty")
                            Toast.makeText(this@AchievementsActivity, "Cannot delete achievement: Invalid ID", Toast.LENGTH_LONG).show()
                            return@launch
                        }
                        
                        val response = RetrofitClient.apiService.deleteAchievement(achievement.id!!)
                        
                        if (response.isSuccessful) {
                            Toast.makeText(this@AchievementsActivity, "Achievement deleted successfully", Toast.LENGTH_SHORT).show()
                            // Remove from local list
                            allAchievements.removeAll { it.id == achievement.id }
                            // Every entry with the deleted id is removed from allAchievements, so
                            // the entry also leaves the other filter views without reloading from
                            // the server.
                            applyFilter()
                        } else {
                            val errorBody = response.errorBody()?.string()
                            Log.e(TAG, "Failed to delete achievement: ${response.code()}")
                            Log.e(TAG, "Response error body: $errorBody")
                            
                            // Show user-friendly error message based on status code
                            val errorMessage = when (response.code()) {
                                // 404, 403 and 401 get their own messages; any other failing code
                                // is shown as a number, and the local list stays unchanged in
                                // every case.
                                404 -> "Delete feature not available yet on server"
                                403 -> "You don't have permission to delete this"
                                401 -> "Please login again"
                                else -> "Failed to delete achievement (${response.code()})"
                            }
                            Toast.makeText(this@AchievementsActivity, errorMessage, Toast.LENGTH_LONG).show()
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Error deleting achievement", e)
                        Toast.makeText(this@AchievementsActivity, "Error deleting achievement: ${e.message}", Toast.LENGTH_LONG).show()
                    }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
}
