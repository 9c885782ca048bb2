/*
 * Shows the challenges near the user's position, filtered by type and by a fixed radius. onCreate
 * takes coordinates from the launching intent and falls back to the shared LocationManager's last
 * known fix, then builds the views and starts two loads: challenge types for the dropdown and the
 * challenge list. Both loads and a dropdown pick end in applyFiltering, which narrows
 * allChallenges into filteredChallenges, sorted by distance, and showChallenges renders the
 * result. The coordinates, the two challenge lists and selectedChallengeType are state shared by
 * these methods. A coordinate pair of (0.0, 0.0) means "no location" throughout. Tapping a card
 * opens a details dialog, and starting a challenge from it either completes the challenge on the
 * server or opens the map at the challenge.
 */
package com.belvadex.app.ui

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvadex.app.R
import com.belvadex.app.data.local.PreferencesManager
import com.belvadex.app.data.model.Challenge
import com.belvadex.app.data.model.ChallengeType
import com.belvadex.app.data.model.CompleteChallengeRequest
import com.belvadex.app.databinding.ActivityNearbyBinding
import com.belvadex.app.network.RetrofitClient
import com.belvadex.app.ui.adapter.ChallengeAdapter
import com.belvadex.app.ui.dialog.ChallengeDetailsDialog
import com.belvadex.app.utils.LocationManager
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.launch

@AndroidEntryPoint(AppCompatActivity::class)
class NearbyActivity : Hilt_NearbyActivity() {

    companion object {
        private const val TAG = "exploreandwin"
        /**
         * The distance cut-off in kilometres used by applyFiltering and in the counts and messages
         * shown to the user.
         */
        private const val NEARBY_RADIUS_KM = 50.0
    }

    private lateinit var binding: ActivityNearbyBinding
    private lateinit var challengeAdapter: ChallengeAdapter

    @Inject
    lateinit var preferencesManager: PreferencesManager


    /**
     * 0.0 is the "unknown" value; most checks below test both coordinates against it.
     */
    private var currentLatitude: Double = 0.0
    private var currentLongitude: Double = 0.0

    /**
     * Holds every challenge from the last successful load; applyFiltering reads it and never
     * changes it, so a new type pick can re-filter without a new request.
     */
    private var allChallenges = listOf<Challenge>()
    private var filteredChallenges = listOf<Challenge>()
    private var challengeTypes = listOf<ChallengeType>()
    /**
     * Either "all" or the value of an entry in challengeTypes, set from the dropdown position.
     */
    private var selectedChallengeType = "all"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityNearbyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Fixed ARGB colours for the status and navigation bars.
        window.statusBarColor = 0xFF2E7D32.toInt()
        window.navigationBarColor = 0xFF4CAF50.toInt()

        // Runs before any request below, so apiService is set up with the preferences.
        RetrofitClient.initialize(preferencesManager)

        currentLatitude = intent.getDoubleExtra("latitude", 0.0)
        currentLongitude = intent.getDoubleExtra("longitude", 0.0)

        // The fallback is used only when both extras are missing or zero; if the manager has no
        // fix either, the coordinates stay at 0.0 and loadNearbyChallenges shows the waiting
        // message.
        if (currentLatitude == 0.0 && currentLongitude == 0.0) {
            LocationManager.getLastKnownLocation()?.let { location ->
                currentLatitude = location.latitude
                currentLongitude = location.longitude
                Log.d(TAG, "Using location from shared manager: $currentLatitude, $currentLongitude")
            }
        }

        // The order matters: setupRecyclerView copies the coordinates into the adapter, so they
        // must be final before it runs.
        setupUI()
        setupClickListeners()
        setupRecyclerView()
        setupBottomNavigation()
        loadChallengeTypes()
        loadNearbyChallenges()
    }

    /**
     * Coordinates are shown only when neither is 0.0, and are formatted to four decimals, e.g. "📍
     * 51.5074, -0.1278".
     */
    private fun setupUI() {
        if (currentLatitude != 0.0 && currentLongitude != 0.0) {
            binding.tvLocationInfo.text = "📍 ${String.format("%.4f, %.4f", currentLatitude, currentLongitude)}"
        } else {
            binding.tvLocationInfo.text = "📍 Location unknown"
        }
    }

    private fun setupBottomNavigation() {
        val primaryColor = ColorStateList.valueOf(Color.parseColor("#00695C"))
        binding.navView.itemIconTintList = primaryColor
        binding.navView.itemTextColor = primaryColor

        binding.navView.selectedItemId = R.id.nav_nearby

        // Returning true lets the tapped item become selected; false leaves the current selection.
        // Each move to another screen finishes this one, so the screens replace each other rather
        // than stacking.
        binding.navView.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_dashboard -> {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                    true
                }
                R.id.nav_achievements -> {
                    if (preferencesManager.isLoggedIn()) {
                        startActivity(Intent(this, AchievementsActivity::class.java))
                        finish()
                    } else {
                        Toast.makeText(this, "Please log in to view achievements", Toast.LENGTH_SHORT).show()
                    }
                    // The item is selected only when logged in, so a logged-out tap leaves
                    // "nearby" highlighted.
                    preferencesManager.isLoggedIn()
                }
                R.id.nav_map -> {
                    startActivity(Intent(this, MapActivity::class.java))
                    finish()
                    true
                }
                R.id.nav_nearby -> {
                    true
                }
                R.id.nav_nfts -> {
                    if (preferencesManager.isLoggedIn()) {
                        startActivity(Intent(this, NftGalleryActivity::class.java))
                        finish()
                    } else {
                        Toast.makeText(this, "Please log in to view NFTs", Toast.LENGTH_SHORT).show()
                    }
                    // Returns true whether or not the user is logged in.
                    true
                }
                else -> false
            }
        }
    }

    private fun setupClickListeners() {
        binding.btnBack.setOnClickListener {
            finish()
        }

        binding.btnRefresh.setOnClickListener {
            loadNearbyChallenges()
        }

        // Unlike the bottom navigation, this keeps the activity in the back stack, so back returns
        // here.
        binding.btnShowMap.setOnClickListener {
            val intent = Intent(this, MapActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * The adapter gets the coordinates once, at creation, so it uses the values set in onCreate.
     */
    private fun setupRecyclerView() {
        challengeAdapter = ChallengeAdapter(
            onViewDetailsClick = { challenge ->
                showChallengeDetails(challenge)
            },
            userLatitude = currentLatitude,
            userLongitude = currentLongitude
        )

        binding.recyclerViewChallenges.apply {
            layoutManager = LinearLayoutManager(this@NearbyActivity)
            adapter = challengeAdapter
            // Spacing between challenge cards
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Adds 16 px below every card; no other side gets spacing.
                    outRect.bottom = 16
                }
            })
        }
    }

    /**
     * Runs on the activity's lifecycle scope, so the request stops when the activity is destroyed.
     */
    private fun loadChallengeTypes() {
        lifecycleScope.launch {
            try {
                Log.d(TAG, "Loading challenge types from API...")
                val response = RetrofitClient.apiService.getChallengeTypes()

                if (response.isSuccessful && response.body() != null) {
                    challengeTypes = response.body()!!.challengeTypes
                    Log.d(TAG, "Loaded ${challengeTypes.size} challenge types")
                    // setupDropdown runs on success, on an HTTP failure and on an exception, so
                    // the dropdown always has at least "All Types", and a failed load leaves
                    // challengeTypes empty.
                    setupDropdown()
                } else {
                    Log.e(TAG, "Failed to load challenge types: ${response.code()}")
                    setupDropdown()
                }
            } catch (e: Exception) {
                if (e !is CancellationException) {
                    Log.e(TAG, "Error loading challenge types", e)
                }
                setupDropdown()
            }
        }
    }

    /**
     * Index 0 is always "All Types" and index i + 1 holds challengeTypes[i].label, an offset the
     * click listener relies on.
     */
    private fun setupDropdown() {
        val dropdownItems = mutableListOf<String>()
        dropdownItems.add("All Types")
        challengeTypes.forEach { type ->
            dropdownItems.add(type.label)
        }

        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_dropdown_item_1line,
            dropdownItems
        )
        binding.spinnerChallengeType.setAdapter(adapter)
        binding.spinnerChallengeType.setText("All Types", false)

        binding.spinnerChallengeType.setOnItemClickListener { _, _, position, _ ->
            selectedChallengeType = if (position == 0) "all" else challengeTypes[position - 1].value
            Log.d(TAG, "Selected challenge type: $selectedChallengeType")
            applyFiltering()
        }
    }

    /**
     * Both guards show the waiting message and send no request.
     */
    private fun loadNearbyChallenges() {
        if (!isLocationEnabled()) {
            Log.d(TAG, "Location services disabled - showing waiting message")
            showNoLocationServices()
            return
        }

        if (currentLatitude == 0.0 && currentLongitude == 0.0) {
            Log.d(TAG, "No location available - showing waiting message")
            showNoLocationServices()
            return
        }

        showLoading()

        lifecycleScope.launch {
            try {
                Log.d(TAG, "Loading challenges near $currentLatitude, $currentLongitude")
                // Only the first page of up to 50 challenges is requested; the radius filter runs
                // afterwards on this device, not on the server.
                val response = RetrofitClient.apiService.getAllChallenges(page = 1, limit = 50)

                if (response.isSuccessful && response.body() != null) {
                    val allApiChallenges = response.body()!!.challenges

                    // Converts each API item into a Challenge with defaults. Difficulty keeps
                    // "easy", "medium" or "hard" and maps anything else, or a missing value, to
                    // "easy". Duration parses the metadata value as text, then as a double, and
                    // truncates it, so "45.7" gives 45 and a missing or non-numeric value gives
                    // 60. Missing points give 100, isActive is always true, and updatedAt reuses
                    // createdAt.
                    allChallenges = allApiChallenges.map { apiChallenge ->
                        Challenge(
                            id = apiChallenge.id,
                            name = apiChallenge.name,
                            type = apiChallenge.type,
                            description = apiChallenge.description,
                            latitude = apiChallenge.location.latitude,
                            longitude = apiChallenge.location.longitude,
                            radius = apiChallenge.location.radius,
                            difficulty = when (apiChallenge.metadata?.get("difficulty")) {
                                "easy" -> "easy"
                                "medium" -> "medium"
                                "hard" -> "hard"
                                else -> "easy"
                            },
                            duration = apiChallenge.metadata?.get("duration")?.toString()?.toDoubleOrNull()?.toInt() ?: 60,
                            points = apiChallenge.points ?: 100,
                            metadata = apiChallenge.metadata,
                            isActive = true,
                            createdBy = apiChallenge.createdBy,
                            createdAt = apiChallenge.createdAt,
                            updatedAt = apiChallenge.createdAt
                        )
                    }

                    Log.d(TAG, "Loaded ${allChallenges.size} total challenges")
                    // Uses the current dropdown choice, so a reload keeps the chosen type.
                    applyFiltering()

                } else {
                    Log.e(TAG, "Failed to load challenges: ${response.code()}")
                    showError("Failed to load challenges")
                }

            } catch (e: Exception) {
                // A cancelled coroutine ends quietly, with no error toast, and the screen keeps
                // its current layout.
                if (e is CancellationException) {
                    return@launch
                }
                Log.e(TAG, "Error loading challenges: ${e.message}", e)
                showError("Network error: ${e.message}")
            }
        }
    }

    /**
     * The type filter runs first, then the distance filter. With no location, the type-filtered
     * list is shown unsorted.
     */
    private fun applyFiltering() {
        var filtered = allChallenges

        // First, filter by challenge type if not "all"
        if (selectedChallengeType != "all") {
            // Case-insensitive, so a type of "Photo" matches a selected value of "photo".
            filtered = filtered.filter { challenge ->
                challenge.type.lowercase() == selectedChallengeType.lowercase()
            }
        }

        // Then, filter by distance if user location is available
        if (currentLatitude != 0.0 && currentLongitude != 0.0) {
            val challengesWithDistance = filtered.mapNotNull { challenge ->
                val distanceKm = calculateDistance(
                    currentLatitude, currentLongitude,
                    challenge.latitude, challenge.longitude
                )

                // Debug logging for each challenge
                Log.d(TAG, "Challenge '${challenge.name}' at (${challenge.latitude}, ${challenge.longitude}) distance: ${String.format("%.2f", distanceKm)}km")

                // The bound is inclusive, so a challenge at exactly 50.0 km is kept.
                if (distanceKm <= NEARBY_RADIUS_KM) {
                    Log.d(TAG, "✓ Challenge '${challenge.name}' is within ${NEARBY_RADIUS_KM}km radius")
                    Pair(challenge, distanceKm)
                } else {
                    Log.d(TAG, "✗ Challenge '${challenge.name}' is too far (${String.format("%.2f", distanceKm)}km > ${NEARBY_RADIUS_KM}km)")
                    null
                }
            }

            // Pairs keep each distance only for sorting. Kept challenges at 12.3 km and 4.1 km end
            // up in the order 4.1 then 12.3.
            filteredChallenges = challengesWithDistance
                .sortedBy { it.second }
                .map { it.first }
        } else {
            Log.d(TAG, "No user location available, showing filtered challenges")
            // If no location available, show all filtered challenges without distance filtering
            filteredChallenges = filtered
        }

        Log.d(TAG, "Filtered to ${filteredChallenges.size} challenges (type: $selectedChallengeType)")
        showChallenges()
    }

    /**
     * Haversine great-circle distance in kilometres. For example, a one-degree change in latitude
     * at the same longitude gives about 6371 × π/180 ≈ 111.2 km.
     */
    private fun calculateDistance(
        lat1: Double, lon1: Double,
        lat2: Double, lon2: Double
    ): Double {
        // Mean Earth radius in kilometres, which makes the result kilometres.
        val R = 6371
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
                sin(dLon / 2) * sin(dLon / 2)
        // The central angle in radians; times R gives the arc length.
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        return R * c
    }

    /**
     * True if either the GPS or the network provider is on; an exception from the system service
     * is treated as disabled.
     */
    private fun isLocationEnabled(): Boolean {
        val locationManager = getSystemService(LOCATION_SERVICE) as android.location.LocationManager
        return try {
            locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) ||
            locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)
        } catch (e: Exception) {
            false
        }
    }

    private fun showLoading() {
        binding.loadingLayout.visibility = View.VISIBLE
        binding.noChallengesLayout.visibility = View.GONE
        binding.challengesLayout.visibility = View.GONE
    }

    /**
     * Shows either the empty layout with a reason or the list with a count, never both.
     */
    private fun showChallenges() {
        binding.loadingLayout.visibility = View.GONE

        if (filteredChallenges.isEmpty()) {
            binding.noChallengesLayout.visibility = View.VISIBLE
            binding.challengesLayout.visibility = View.GONE

            // The reason nothing is listed, logged and shown in the empty layout
            val debugMessage = when {
                // The type case comes first, so with a type chosen and a known location the type
                // message is shown.
                selectedChallengeType != "all" -> {
                    "No '$selectedChallengeType' challenges found within ${NEARBY_RADIUS_KM}km"
                }
                currentLatitude != 0.0 && currentLongitude != 0.0 -> {
                    "No challenges found within ${NEARBY_RADIUS_KM}km of location: ${String.format("%.4f, %.4f", currentLatitude, currentLongitude)}"
                }
                else -> {
                    "No challenges available - location not detected"
                }
            }
            Log.d(TAG, debugMessage)
            binding.tvNoDataMessage.text = debugMessage
        } else {
            binding.noChallengesLayout.visibility = View.GONE
            binding.challengesLayout.visibility = View.VISIBLE

            val typeText = if (selectedChallengeType != "all") " '$selectedChallengeType'" else ""
            // Example: 3 results with type "photo" and a known location read "Found 3 'photo'
            // challenges within 50.0km".
            val countText = if (currentLatitude != 0.0 && currentLongitude != 0.0) {
                "Found ${filteredChallenges.size}$typeText challenges within ${NEARBY_RADIUS_KM}km"
            } else {
                "Found ${filteredChallenges.size}$typeText challenges"
            }
            binding.tvChallengesCount.text = countText

            challengeAdapter.submitList(filteredChallenges)
        }
    }

    /**
     * Leaves tvNoDataMessage as it was, so the empty layout may still show an earlier message; the
     * detail is in the toast.
     */
    private fun showError(message: String) {
        binding.loadingLayout.visibility = View.GONE
        binding.noChallengesLayout.visibility = View.VISIBLE
        binding.challengesLayout.visibility = View.GONE

        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Used by both guards in loadNearbyChallenges, whether location is off or there is no fix yet.
     */
    private fun showNoLocationServices() {
        binding.loadingLayout.visibility = View.GONE
        binding.noChallengesLayout.visibility = View.VISIBLE
        binding.challengesLayout.visibility = View.GONE

        binding.tvNoDataMessage.text = "Waiting for location services"
    }

    /**
     * The dialog gets the same coordinates used for filtering, and its start callback leads to
     * startChallenge.
     */
    private fun showChallengeDetails(challenge: Challenge) {
        Log.d(TAG, "Showing challenge details for: ${challenge.name}")

        val dialog = ChallengeDetailsDialog.newInstance(
            challenge = challenge,
            userLatitude = currentLatitude,
            userLongitude = currentLongitude,
            onStartChallengeClick = { selectedChallenge ->
                startChallenge(selectedChallenge)
            }
        )

        // An exception while showing the dialog is logged and the tap does nothing further.
        try {
            dialog.show(supportFragmentManager, "challenge_details")
        } catch (e: Exception) {
            Log.e(TAG, "Error showing challenge details dialog", e)
        }
    }

    /**
     * Completes the challenge when the user is within its radius; otherwise opens the map centred
     * on it.
     */
    private fun startChallenge(challenge: Challenge) {
        val distance = if (currentLatitude != 0.0 && currentLongitude != 0.0) {
            calculateDistance(
                currentLatitude, currentLongitude,
                challenge.latitude, challenge.longitude
            )
        } else {
            // With no location, MAX_VALUE × 1000 overflows to Infinity, which exceeds any radius,
            // so this case always goes to the map.
            Double.MAX_VALUE
        }

        // The distance is converted from km to the units of radius, which this comparison treats
        // as metres: 0.08 km becomes 80, which passes a radius of 100.
        val isWithinRadius = (distance * 1000) <= challenge.radius

        if (isWithinRadius) {
            completeChallenge(challenge)
        } else {
            val intent = Intent(this, MapActivity::class.java)
            intent.putExtra("latitude", challenge.latitude)
            intent.putExtra("longitude", challenge.longitude)
            intent.putExtra("challengeName", challenge.name)
            startActivity(intent)
        }
    }

    /**
     * Sends the current position to the server, which decides whether the completion counts.
     */
    private fun completeChallenge(challenge: Challenge) {
        lifecycleScope.launch {
            try {
                // Accuracy is a fixed 10.0 and no photo is sent.
                val request = CompleteChallengeRequest(
                    latitude = currentLatitude,
                    longitude = currentLongitude,
                    accuracy = 10.0,
                    photoUrl = null
                )

                val response = RetrofitClient.apiService.completeChallenge(challenge.id, request)

                if (response.isSuccessful) {
                    Toast.makeText(
                        this@NearbyActivity,
                        "🏆 Challenge completed! You earned ${challenge.points} points!",
                        Toast.LENGTH_LONG
                    ).show()

                    // Reloads the list so it reflects the server state after completion.
                    loadNearbyChallenges()

                } else {
                    // The error body can only be read once
                    val errorBody = response.errorBody()?.string()
                    // For 400, the error body text picks the message: "Too Far" is checked before
                    // "Already Completed", and a body with neither, or none at all, gives the
                    // generic text.
                    val errorMessage = when (response.code()) {
                        400 -> {
                            when {
                                errorBody?.contains("Too Far") == true -> "You must be closer to the challenge location"
                                errorBody?.contains("Already Completed") == true -> "You have already completed this challenge"
                                else -> "Cannot complete challenge"
                            }
                        }
                        401 -> "Please login to complete challenges"
                        404 -> "Challenge not found"
                        else -> "Failed to complete challenge"
                    }

                    Toast.makeText(this@NearbyActivity, errorMessage, Toast.LENGTH_LONG).show()

                    Log.e(TAG, "Failed to complete challenge: ${response.code()} - $errorBody")
                }

            } catch (e: Exception) {
                // Any exception here, including cancellation, is logged and shown as a short toast
                // with its message.
                Log.e(TAG, "Error completing challenge", e)
                Toast.makeText(this@NearbyActivity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
