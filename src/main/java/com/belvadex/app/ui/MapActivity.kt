/*
 * Shows loaded challenges as colored markers on a Google map, centers the camera on the device
 * location and lets the user filter, search and complete challenges. onCreate starts two network
 * loads while the map fragment is still being requested: one for the challenge types that fill the
 * dropdown and one for the challenges that become markers. These can finish in either order, so
 * displayChallengesOnMap returns early while googleMap is null and onMapReady calls it again. The
 * challenge list, the selected type string and the device location are shared state. Marker
 * drawing, filtering, the count label, zoom calculation and completion all read them. Completing a
 * challenge runs from a marker click through the details dialog to a distance check on the device,
 * then a server call, after which the challenges are reloaded.
 */
package com.belvadex.app.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.belvadex.app.R
import com.belvadex.app.data.local.PreferencesManager
import com.belvadex.app.data.model.Challenge
import com.belvadex.app.data.model.ChallengeType
import com.belvadex.app.data.model.CompleteChallengeRequest
import com.belvadex.app.databinding.ActivityMapBinding
import com.belvadex.app.network.RetrofitClient
import com.belvadex.app.ui.dialog.ChallengeDetailsDialog
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.math.log2

/**
 * Hosts the map screen and implements OnMapReadyCallback so the map fragment can hand back its
 * GoogleMap through onMapReady.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class MapActivity : Hilt_MapActivity(), OnMapReadyCallback {

    // View Binding
    private lateinit var binding: ActivityMapBinding

    /**
     * Hilt fills this field by the time super.onCreate returns; it is passed to RetrofitClient and
     * checked for login state in the bottom navigation.
     */
    @Inject
    lateinit var preferencesManager: PreferencesManager

    // Google Maps
    private var googleMap: GoogleMap? = null
    /**
     * Created in onCreate before any method that reads lastLocation can run.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Set only when lastLocation reports a non-null fix; it stays null after a failure, a null fix
     * or a denied permission, and every reader has a fallback for null.
     */
    private var currentLocation: Location? = null

    // Challenges
    private var challenges: List<Challenge> = emptyList()
    /**
     * Order matters: dropdown position p, counted after the leading "All Types" entry, maps to
     * challengeTypes[p - 1].
     */
    private var challengeTypes: List<ChallengeType> = emptyList()
    /**
     * Holds only the challenge markers, so redraws can remove exactly these and leave
     * search-result markers on the map.
     */
    private val challengeMarkers = mutableListOf<Marker>()
    /**
     * Either "all" or a value string taken from a ChallengeType; it is compared against
     * Challenge.type without regard to case.
     */
    private var selectedChallengeType: String = "all"

    companion object {
        private const val TAG = "exploreandwin"
        /**
         * onRequestPermissionsResult checks for this code to recognize the answer to this
         * activity's location request.
         */
        private const val LOCATION_PERMISSION_REQUEST_CODE = 1000
        private const val DEFAULT_ZOOM = 15f
        /**
         * MIN_ZOOM and MAX_ZOOM clamp the computed zoom in calculateOptimalZoom; MAX_ZOOM is also
         * the zoom used when directing the user to a challenge that is out of range.
         */
        private const val MIN_ZOOM = 10f  // Zoomed out view
        private const val MAX_ZOOM = 18f  // Zoomed in view
        /**
         * calculateOptimalZoom sizes the view to the distance of the TARGET_CHALLENGES-th closest
         * challenge, or of the farthest one if fewer are loaded.
         */
        private const val TARGET_CHALLENGES = 10  // Show challenges within ~10 closest ones

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run first, because Hilt injects preferencesManager during this call and the lines
        // below use that field.
        super.onCreate(savedInstanceState)

        window.statusBarColor = 0xFFC62828.toInt()
        window.navigationBarColor = 0xFFF44336.toInt()
        
        Log.d(TAG, "MapActivity onCreate() started")

        // Initialize view binding
        binding = ActivityMapBinding.inflate(layoutInflater)
        // The layout must be set before setupMapFragment looks up R.id.map in the fragment
        // manager.
        setContentView(binding.root)

        // Initialize RetrofitClient
        RetrofitClient.initialize(preferencesManager)

        // Initialize location client
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        // RetrofitClient is initialized above these calls because loadChallengeTypes and
        // loadChallenges use its apiService at once, and setupBottomNavigation relies on the
        // injected preferencesManager.
        setupUI()
        setupMapFragment()
        setupClickListeners()
        setupBottomNavigation()
        // Both loads launch coroutines and return at once; neither waits for the map, and their
        // results are applied on the main thread in whatever order the responses arrive.
        loadChallengeTypes()
        loadChallenges()
        
        Log.d(TAG, "MapActivity onCreate() completed")
    }

    private fun setupUI() {
        // Toolbar
        setSupportActionBar(binding.toolbar)

        supportActionBar?.apply {
            title = "Challenge Map"
            setDisplayHomeAsUpEnabled(true)
        }

        // The toolbar's up arrow only closes this activity, returning to whatever started it.
        binding.toolbar.setNavigationOnClickListener { finish() }



    }

    private fun setupMapFragment() {
        Log.d(TAG, "Setting up map fragment...")
        try {
            // The cast to a nullable type gives null when no fragment has this id; it throws
            // ClassCastException if the fragment is of another type, and the catch below handles
            // that. getMapAsync later calls onMapReady on the main thread.
            val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
            if (mapFragment != null) {
                mapFragment.getMapAsync(this)
                Log.d(TAG, "Map fragment found and setup complete")
            } else {
                Log.e(TAG, "Map fragment not found in layout!")
                Toast.makeText(this, "Map fragment not found", Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error setting up map fragment", e)
            Toast.makeText(this, "Error initializing map: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }

    private fun setupBottomNavigation() {
        // Tint icons and text with a custom color
        val iconColor = ColorStateList.valueOf(
            Color.parseColor("#D62936")
        )
        binding.navView.itemIconTintList = iconColor
        binding.navView.itemTextColor = iconColor
        
        // Set the currently selected item to map
        binding.navView.selectedItemId = R.id.nav_map
        
        // Set up navigation listener
        binding.navView.setOnItemSelectedListener { item ->
            when (item.itemId) {
                // Each navigating branch calls finish(), so switching tabs replaces this activity
                // instead of stacking it, and returning true marks the tapped item as selected.
                // The map item was selected before this listener was attached, so that first
                // selection did not reach here.
                R.id.nav_dashboard -> {
                    val intent = Intent(this, MainActivity::class.java)
                    startActivity(intent)
                    finish()
                    true
                }
                R.id.nav_achievements -> {
                    // Without a login no navigation happens, and returning false keeps the map tab
                    // selected.
                    if (preferencesManager.isLoggedIn()) {
                        val intent = Intent(this, AchievementsActivity::class.java)
                        startActivity(intent)
                        finish()
                    } else {
                        Toast.makeText(this, "Please log in to view achievements", Toast.LENGTH_SHORT).show()
                    }
                    preferencesManager.isLoggedIn()
                }
                R.id.nav_nearby -> {
                    val intent = Intent(this, NearbyActivity::class.java)
                    startActivity(intent)
                    finish()
                    true
                }
                R.id.nav_map -> {
                    // Already on map, do nothing
                    true
                }
                R.id.nav_nfts -> {
                    if (preferencesManager.isLoggedIn()) {
                        val intent = Intent(this, NftGalleryActivity::class.java)
                        startActivity(intent)
                        finish()
                    } else {
                        Toast.makeText(this, "Please log in to view NFTs", Toast.LENGTH_SHORT).show()
                    }
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Each button delegates to a method that tolerates an unready map: getCurrentLocationAndCenter
     * and searchLocation use googleMap through safe calls, and toggleMapType returns early.
     */
    private fun setupClickListeners() {
        binding.btnMyLocation.setOnClickListener {
            getCurrentLocationAndCenter()
        }

        binding.btnRefresh.setOnClickListener {
            loadChallenges()
        }

        binding.btnMapType.setOnClickListener {
            toggleMapType()
        }
        
        // Search functionality
        binding.btnSearch.setOnClickListener {
            searchLocation()
        }
        
        // Returning true consumes the search key action; other IME actions fall through to the
        // default handling.
        binding.etSearchLocation.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
                searchLocation()
                true
            } else {
                false
            }
        }
    }

    /**
     * Called by the map fragment after getMapAsync; until then googleMap is null, and marker
     * drawing, camera moves and bounds counting are skipped.
     */
    override fun onMapReady(map: GoogleMap) {
        Log.d(TAG, "Google Maps ready!")
        googleMap = map

        // Configure map settings - disable default MyLocation button to avoid overlap
        googleMap?.uiSettings?.apply {
            isZoomControlsEnabled = false
            isMyLocationButtonEnabled = false  // Disable default button
            isCompassEnabled = true
            isRotateGesturesEnabled = true
        }

        // Set map type
        googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL

        // Update the count when the camera stops moving
        googleMap?.setOnCameraIdleListener {
            // Runs after each camera movement settles, including those started by animateCamera.
            // Its viewport-based text therefore replaces the 10 km count written by
            // updateChallengeCount.
            updateChallengeCountForVisibleArea()
        }

        Log.d(TAG, "Map configured successfully")

        // Calling displayChallengesOnMap here covers the case where loadChallenges finished before
        // the map existed. If the list is still empty it draws nothing, and loadChallenges redraws
        // later.
        getCurrentLocationAndCenter()
        displayChallengesOnMap()
    }

    /**
     * setupDropdown runs on success, on a failed response and on any exception, so the dropdown
     * gets at least the "All Types" entry in each case.
     */
    private fun loadChallengeTypes() {
        lifecycleScope.launch {
            try {
                Log.d(TAG, "Loading challenge types from API...")
                val response = RetrofitClient.apiService.getChallengeTypes()

                if (response.isSuccessful && response.body() != null) {
                    // The !! is reached only after the null check on the line above; a successful
                    // body with an empty list leaves only the "All Types" entry.
                    challengeTypes = response.body()!!.challengeTypes
                    Log.d(TAG, "Loaded ${challengeTypes.size} challenge types")
                    setupDropdown()
                } else {
                    Log.e(TAG, "Failed to load challenge types: ${response.code()}")
                    // Fallback: Setup dropdown with default option only
                    setupDropdown()
                }
            } catch (e: Exception) {
                // Ignore cancellation exceptions when activity is destroyed
                if (e !is CancellationException) {
                    Log.e(TAG, "Error loading challenge types", e)
                }
                // Fallback: Setup dropdown with default option only
                setupDropdown()
            }
        }
    }

    /**
     * Rebuilds the adapter from challengeTypes on each call. setText with false sets the shown
     * text to "All Types" without filtering the dropdown list by that text.
     */
    private fun setupDropdown() {
        // Create dropdown items with "All" option first
        val items = mutableListOf<String>()
        items.add("All Types")
        
        // Add all challenge types from API
        challengeTypes.forEach { type ->
            items.add(type.label)
        }

        // Create adapter
        val adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, items)
        binding.spinnerChallengeType.setAdapter(adapter)

        // Set default selection
        binding.spinnerChallengeType.setText("All Types", false)

        // Handle selection
        binding.spinnerChallengeType.setOnItemClickListener { _, _, position, _ ->
            selectedChallengeType = if (position == 0) {
                "all"
            } else {
                // Position 0 is the "All Types" entry, so, for example, position 3 selects
                // challengeTypes[2], and that type's value becomes the filter key.
                challengeTypes[position - 1].value
            }
            Log.d(TAG, "Selected challenge type: $selectedChallengeType")
            filterChallenges(selectedChallengeType)
        }
    }

    /**
     * Returns after requesting permission; onRequestPermissionsResult calls this method again when
     * fine location is granted.
     */
    private fun getCurrentLocationAndCenter() {
        Log.d(TAG, "Getting current location...")

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "Location permission not granted, requesting...")
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                LOCATION_PERMISSION_REQUEST_CODE
            )
            return
        }

        // Enable the blue dot for current location
        try {
            // Setting isMyLocationEnabled throws SecurityException without a location permission,
            // hence the catch even after the check above.
            googleMap?.isMyLocationEnabled = true
            Log.d(TAG, "My location enabled on map")
        } catch (e: SecurityException) {
            Log.e(TAG, "Security exception when enabling my location", e)
        }

        // lastLocation gives the most recently cached fix and may be null when no fix is
        // available; both listeners run on the main thread.
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location ->
                if (location != null) {
                    currentLocation = location
                    val latLng = LatLng(location.latitude, location.longitude)
                    Log.d(TAG, "Current location: ${location.latitude}, ${location.longitude}")

                    // Zoom to user's location
                    val targetZoom = 17f
                    val cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, targetZoom)

                    googleMap?.animateCamera(cameraUpdate)

                    // The count uses the fix just stored. If loadChallenges completes later, it
                    // recalculates the zoom from this same currentLocation.
                    updateChallengeCount()
                } else {
                    // Use a fallback location (Berlin center) if no current location is available
                    val defaultLatLng = LatLng(52.520008, 13.404954)  // Berlin center
                    val cameraUpdate = CameraUpdateFactory.newLatLngZoom(defaultLatLng, DEFAULT_ZOOM)
                    googleMap?.animateCamera(cameraUpdate)
                    Log.w(TAG, "No location available, using default location (Berlin)")
                    Toast.makeText(this, "Using default location - enable GPS for accurate positioning", Toast.LENGTH_SHORT).show()
                }
            }
            .addOnFailureListener { exception ->
                Log.e(TAG, "Failed to get location", exception)
                val defaultLatLng = LatLng(52.520008, 13.404954)  // Berlin center
                val cameraUpdate = CameraUpdateFactory.newLatLngZoom(defaultLatLng, DEFAULT_ZOOM)
                googleMap?.animateCamera(cameraUpdate)
                Toast.makeText(this, "Location error - using default location", Toast.LENGTH_SHORT).show()
            }
    }

    /**
     * Calculates a zoom level that shows about the TARGET_CHALLENGES closest challenges
     */
    private fun calculateOptimalZoom(location: Location): Float {
        // With no challenges there is no distance to fit, so DEFAULT_ZOOM is used.
        if (challenges.isEmpty()) return DEFAULT_ZOOM

        // Calculate distances from user to all challenges
        val distances = challenges.map { challenge ->
            val results = FloatArray(1)
            // distanceBetween writes the distance in meters into results[0].
            Location.distanceBetween(
                location.latitude, location.longitude,
                challenge.latitude, challenge.longitude,
                results
            )
            results[0].toDouble()
        }.sorted()  // Sort ascending (closest first)

        // Get distance to the Nth closest challenge
        val targetIndex = minOf(TARGET_CHALLENGES - 1, distances.size - 1)
        
        // Keep the radius between a minimum and a maximum
        val rawRadius = if (targetIndex >= 0) distances[targetIndex] else 300.0
        // Worked example: with 4 challenges the index is min(9, 3) = 3, the 4th closest. A
        // distance of 800 m stays 800, 150 m is raised to 300, and 25 km is lowered to 10000.
        val radiusMeters: Double = rawRadius.coerceIn(300.0, 10000.0)  // Min 300m, Max 10km

        // Calculate zoom level that would show this radius
        // Formula: 16 - log2(radius / 100)
        val zoom = (16 - log2(radiusMeters / 100.0))
            .coerceIn(MIN_ZOOM.toDouble(), MAX_ZOOM.toDouble())
            .toFloat()

        // Traced: 800 m gives 16 - log2(8) = 13, 300 m gives about 14.4, and 10000 m gives about
        // 9.36, which the clamp raises to MIN_ZOOM 10. Each halving of the radius adds one zoom
        // level.
        Log.d(TAG, "Calculated zoom: $zoom for radius: ${radiusMeters}m with ${distances.size} challenges")
        return zoom
    }

    /**
     * Shows the progress bar, fetches the challenges and converts each API item into the Challenge
     * model. The finally block hides the bar after success, failure or an exception.
     */
    private fun loadChallenges() {
        binding.progressBar.visibility = View.VISIBLE

        lifecycleScope.launch {
            try {
                Log.d(TAG, "Loading challenges from API...")
                // Only page 1 is requested, so at most 100 challenges are known to the map, the
                // filters and the counts.
                val response = RetrofitClient.apiService.getAllChallenges(page = 1, limit = 100)

                if (response.isSuccessful && response.body() != null) {
                    // The API item's nested location fields are flattened into the model.
                    // Difficulty, duration and isActive are fixed constants, and points come from
                    // stats.completions, or 100 when stats or completions is null. updatedAt is
                    // set from createdAt.
                    challenges = response.body()!!.challenges.map { apiChallenge ->
                        Challenge(
                            id = apiChallenge.id,
                            name = apiChallenge.name,
                            type = apiChallenge.type,
                            description = apiChallenge.description,
                            latitude = apiChallenge.location.latitude,
                            longitude = apiChallenge.location.longitude,
                            radius = apiChallenge.location.radius,
                            difficulty = "medium",
                            duration = 60,
                            points = apiChallenge.stats?.completions ?: 100,
                            metadata = apiChallenge.metadata,
                            isActive = true,
                            createdBy = apiChallenge.createdBy,
                            createdAt = apiChallenge.createdAt,
                            updatedAt = apiChallenge.createdAt
                        )
                    }
                    Log.d(TAG, "Loaded ${challenges.size} challenges")
                    
                    // Redraws markers and refreshes the count for the selected type from the new
                    // list. The camera move below then triggers the idle listener, which rewrites
                    // the count for the viewport.
                    displayChallengesOnMap()
                    updateChallengeCount()
                    
                    // Re-calculate zoom logic now that we have challenge data
                    currentLocation?.let { location ->
                        // Recalculate optimal zoom with new data
                        val optimalZoom = calculateOptimalZoom(location)
                        // Center on the user's current position
                        val targetLatLng = LatLng(location.latitude, location.longitude)
                        // This replaces the fixed zoom of 17 used when the location first arrived.
                        // If the location arrives after this load instead, that later fixed zoom
                        // is the one shown.
                        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(targetLatLng, optimalZoom))
                    }
                } else {
                    Log.e(TAG, "Failed to load challenges: ${response.code()}")
                    showError("Failed to load challenges")
                }
            } catch (e: Exception) {
                // Ignore cancellation exceptions when activity is destroyed
                if (e !is CancellationException) {
                    Log.e(TAG, "Error loading challenges", e)
                    showError("Network error: ${e.message}")
                }
            } finally {
                binding.progressBar.visibility = View.GONE
            }
        }
    }

    /**
     * Returns early while the map is not ready; onMapReady calls it again, so markers appear
     * whether the map or the data comes first.
     */
    private fun displayChallengesOnMap() {
        val map = googleMap ?: return

        // Clear existing markers
        challengeMarkers.forEach { it.remove() }
        // Removing and forgetting every previous marker keeps duplicates from piling up on
        // refresh.
        challengeMarkers.clear()

        // Add markers for each challenge of the selected type
        challengesOfSelectedType().forEach { challenge ->
            val latLng = LatLng(challenge.latitude, challenge.longitude)

            val markerOptions = MarkerOptions()
                .position(latLng)
                .title(challenge.name)
                .snippet("${challenge.description}\nPoints: ${challenge.points}")
                .icon(getMarkerIcon(challenge.type))

            val marker = map.addMarker(markerOptions)
            // The Challenge is stored on the marker so the click listener can recover it without a
            // lookup.
            marker?.tag = challenge

            marker?.let { challengeMarkers.add(it) }
        }

        // Set marker click listener
        map.setOnMarkerClickListener { marker ->
            val challenge = marker.tag as? Challenge
            // Markers without a Challenge tag, such as search results, are ignored. Returning true
            // in every case consumes the click, so the map's default centering and info window do
            // not appear.
            if (challenge != null) {
                showChallengeDetails(challenge, marker)
            }
            true
        }
    }

    /**
     * The type is lowercased first, so "Nature" and "NATURE" both match; any other type gets
     * HUE_RED.
     */
    private fun getMarkerIcon(type: String): BitmapDescriptor {
        val hue = when (type.lowercase()) {
            "historic" -> 60f  // Yellow
            "nature" -> 120f   // Green
            "social" -> 30f    // Orange
            "adventure" -> 120f   // Green
            "educational" -> 270f   // Purple
            "discovery" -> 240f   // Blue
            "urban" -> 180f      // Cyan
            "water" -> 210f      // Azure
            else -> BitmapDescriptorFactory.HUE_RED
        }
        return BitmapDescriptorFactory.defaultMarker(hue)
    }

    /**
     * Draws the markers for the given key, comparing in lowercase on both sides; "all" draws the
     * full list. While the map is not ready, addMarker is skipped and challengeMarkers stays
     * empty.
     */
    private fun filterChallenges(type: String) {
        val filteredChallenges = if (type == "all") {
            challenges
        } else {
            challenges.filter { it.type.lowercase() == type.lowercase() }
        }

        // Clear current markers
        challengeMarkers.forEach { it.remove() }
        challengeMarkers.clear()

        // Re-add filtered markers
        filteredChallenges.forEach { challenge ->
            val latLng = LatLng(challenge.latitude, challenge.longitude)

            val markerOptions = MarkerOptions()
                .position(latLng)
                .title(challenge.name)
                .snippet("${challenge.description}\nPoints: ${challenge.points}")
                .icon(getMarkerIcon(challenge.type))

            val marker = googleMap?.addMarker(markerOptions)
            marker?.tag = challenge

            marker?.let { challengeMarkers.add(it) }
        }

        // Update visible challenge count after filtering
        updateChallengeCountForVisibleArea()
    }

    /**
     * Cycles from normal to satellite, then terrain, then back to normal; any other type, such as
     * hybrid, returns to normal.
     */
    private fun toggleMapType() {
        val map = googleMap ?: return
        map.mapType = when (map.mapType) {
            GoogleMap.MAP_TYPE_NORMAL -> GoogleMap.MAP_TYPE_SATELLITE
            GoogleMap.MAP_TYPE_SATELLITE -> GoogleMap.MAP_TYPE_TERRAIN
            else -> GoogleMap.MAP_TYPE_NORMAL
        }
    }

    /**
     * Zooms to the marker, then opens the details dialog, whose start callback calls
     * startOrCompleteChallenge. Without a known location the dialog receives 0.0, 0.0 as the
     * user's coordinates.
     */
    private fun showChallengeDetails(challenge: Challenge, marker: Marker) {
        // Zoom to challenge location first
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.position, 17f))
        
        // Show custom challenge details dialog
        val dialog = ChallengeDetailsDialog.newInstance(
            challenge = challenge,
            userLatitude = currentLocation?.latitude ?: 0.0,
            userLongitude = currentLocation?.longitude ?: 0.0,
            onStartChallengeClick = { selectedChallenge -> startOrCompleteChallenge(selectedChallenge) }
        )
        
        // Show the dialog with error handling
        try {
            // show can throw, for example IllegalStateException once the activity's state has been
            // saved; the catch then shows the name and the distance as a toast.
            dialog.show(supportFragmentManager, "challenge_details")
        } catch (e: Exception) {
            Log.e(TAG, "Error showing challenge details dialog", e)
            // Fallback to showing toast
            val distance = currentLocation?.let { currentLoc ->
                val results = FloatArray(1)
                Location.distanceBetween(
                    currentLoc.latitude, currentLoc.longitude,
                    challenge.latitude, challenge.longitude,
                    results
                )
                results[0]
            }
            
            // Example: 850.6 m gives "850m away" and 2345 m gives "2.3km away"; with no known
            // location the distance text is empty.
            val distanceText = if (distance != null) {
                when {
                    distance < 1000 -> "${distance.toInt()}m away"
                    else -> "${"%.1f".format(distance / 1000)}km away"
                }
            } else ""
            
            Toast.makeText(this, "${challenge.name}\n$distanceText", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Compares the straight-line distance in meters with the challenge's radius. With no known
     * location the distance is Double.MAX_VALUE, which falls outside any ordinary radius, so the
     * user is sent to the location instead.
     */
    private fun startOrCompleteChallenge(challenge: Challenge) {
        // Check if user is close enough to complete the challenge
        val distance = currentLocation?.let { location ->
            val results = FloatArray(1)
            Location.distanceBetween(
                location.latitude, location.longitude,
                challenge.latitude, challenge.longitude,
                results
            )
            results[0].toDouble()
        } ?: Double.MAX_VALUE

        // Example: at 42 m from a challenge with radius 50 the server call is made; at 60 m the
        // camera moves to the challenge at MAX_ZOOM instead.
        if (distance <= challenge.radius) {
            completeChallenge(challenge)
        } else {
            // Navigate to challenge location
            val latLng = LatLng(challenge.latitude, challenge.longitude)
            googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, MAX_ZOOM))
            Toast.makeText(this, "Navigate to the challenge location to complete it", Toast.LENGTH_SHORT).show()
        }
    }

    private fun searchLocation() {
        val searchQuery = binding.etSearchLocation.text.toString().trim()
        // Blank or whitespace-only input is rejected before any Geocoder work.
        if (searchQuery.isEmpty()) {
            Toast.makeText(this, "Please enter a location to search", Toast.LENGTH_SHORT).show()
            return
        }
        
        // Use Android's built-in Geocoder
        val geocoder = Geocoder(this, Locale.getDefault())
        
        // The coroutine resumes on the main thread after the IO lookup, so the camera, marker,
        // text field and toasts are updated there.
        lifecycleScope.launch {
            try {
                // This asks for at most one match. Only addresses[0] is used. The lookup can go
                // to the network, so it runs off the main thread.
                val addresses = withContext(Dispatchers.IO) { geocoder.getFromLocationName(searchQuery, 1) }
                
                // A null result and an empty result both count as not found.
                if (!addresses.isNullOrEmpty()) {
                    val address = addresses[0]
                    // The search marker gets no tag and is not kept in challengeMarkers, so
                    // challenge redraws leave it in place and clicking it does nothing. A missing
                    // locality or country leaves that side of the comma in its snippet empty.
                    val latLng = LatLng(address.latitude, address.longitude)
                    
                    // Animate camera to the found location
                    googleMap?.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM)
                    )
                    
                    // Add a marker for the searched location
                    googleMap?.addMarker(
                        MarkerOptions()
                            .position(latLng)
                            .title(searchQuery)
                            .snippet("${address.locality ?: ""}, ${address.countryName ?: ""}")
                    )
                    
                    // Clear search field
                    binding.etSearchLocation.text?.clear()
                    
                    Toast.makeText(
                        this@MapActivity, 
                        "Location found: ${address.getAddressLine(0)}", 
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        this@MapActivity, 
                        "Location not found", 
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                // getFromLocationName can throw IOException when the geocoding service is
                // unavailable; this catch turns every failure into the same toast.
                Log.e(TAG, "Error searching location: ${e.message}")
                Toast.makeText(
                    this@MapActivity, 
                    "Error searching location", 
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Sends the current position and its accuracy. The 0.0 and 10.0 fallbacks apply only when
     * currentLocation is null, which the caller's distance check normally prevents.
     */
    private fun completeChallenge(challenge: Challenge) {
        lifecycleScope.launch {
            try {
                val request = CompleteChallengeRequest(
                    latitude = currentLocation?.latitude ?: 0.0,
                    longitude = currentLocation?.longitude ?: 0.0,
                    accuracy = currentLocation?.accuracy?.toDouble() ?: 10.0
                )

                val response = RetrofitClient.apiService.completeChallenge(challenge.id, request)

                // Any 2xx response counts as success, whatever its body contains.
                if (response.isSuccessful) {
                    Toast.makeText(this@MapActivity, "🏆 Challenge completed! You earned ${challenge.points} points!", Toast.LENGTH_LONG).show()
                    // Reload challenges to update completion status
                    loadChallenges()
                } else {
                    // HTTP codes map to messages. For 400 the error body is searched for the "Too
                    // Far" and "Already Completed" phrases, with a generic message when neither
                    // appears or the body is null.
                    val message = when (response.code()) {
                        400 -> {
                            val errorBody = response.errorBody()?.string()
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
                    Toast.makeText(this@MapActivity, message, Toast.LENGTH_LONG).show()
                    Log.e(TAG, "Failed to complete challenge: ${response.code()}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error completing challenge", e)
                Toast.makeText(this@MapActivity, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Used by marker drawing and both count methods so they agree on what the selected type
     * includes; the comparison ignores case.
     */
    private fun challengesOfSelectedType() = if (selectedChallengeType == "all") {
        challenges
    } else {
        challenges.filter { it.type.lowercase() == selectedChallengeType.lowercase() }
    }

    /**
     * Writes the "in area" form of the label; updateChallengeCountForVisibleArea writes the
     * "visible" form and overwrites this one whenever the camera settles.
     */
    private fun updateChallengeCount() {
        // This counts challenges of the selected type within 10 km of the user, or all loaded
        // ones of that type when no location is known.
        val visibleCount = currentLocation?.let { location ->
            challengesOfSelectedType().count { challenge ->
                val results = FloatArray(1)
                Location.distanceBetween(
                    location.latitude, location.longitude,
                    challenge.latitude, challenge.longitude,
                    results
                )
                // Example: a challenge 9.8 km away counts, and one 10.2 km away does not.
                results[0] <= 10000  // Within 10km
            }
        } ?: challengesOfSelectedType().size

        binding.tvChallengeCount.text = "$visibleCount challenges in area"
    }

    /**
     * Counts against the area the camera currently shows; returns without changing the label while
     * the map is not ready.
     */
    private fun updateChallengeCountForVisibleArea() {
        val map = googleMap ?: return
        // latLngBounds is the smallest box around the visible region, so with a tilted or rotated
        // camera it can include points just outside the screen.
        val bounds = map.projection.visibleRegion.latLngBounds
        
        // Count challenges within visible bounds, considering the selected filter
        val filteredChallenges = challengesOfSelectedType()
        
        val visibleCount = filteredChallenges.count { challenge ->
            val challengeLatLng = LatLng(challenge.latitude, challenge.longitude)
            bounds.contains(challengeLatLng)
        }
        
        // Example: 3 matches with type "nature" give "3 nature challenges visible", and with "all"
        // they give "3 challenges visible".
        val typeText = if (selectedChallengeType == "all") {
            " challenges"
        } else {
            " $selectedChallengeType challenges"
        }
        
        binding.tvChallengeCount.text = "$visibleCount$typeText visible"
        Log.d(TAG, "Updated challenge count: $visibleCount $selectedChallengeType challenges visible in current viewport")
    }

    private fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only this activity's location request code is handled. grantResults[0] belongs to
        // ACCESS_FINE_LOCATION, the first permission in the request.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // An empty result array, which happens when the permission request is interrupted,
            // counts as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getCurrentLocationAndCenter()
            } else {
                Toast.makeText(this, "Location permission required for map features", Toast.LENGTH_LONG).show()
            }
        }
    }
}
