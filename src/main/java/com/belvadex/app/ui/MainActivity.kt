/*
 * Runs the dashboard screen. onCreate wires the list, buttons and bottom tabs, reflects the
 * session in the auth buttons, user card and latest-achievement panel, and starts location
 * tracking when the saved setting asks for it. Each fix reaches onLocationChanged, which stores it
 * as currentLocation, records it through the application's repository, refreshes the distance card
 * and re-ranks challenges by their distance from it. Sign-in, sign-out and a completed challenge
 * all end by reloading the user card and latest achievement, and currentLocation also decides
 * whether a challenge can be completed from here.
 */
package com.belvadex.app.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvadex.app.BelvaDexApplication
import com.belvadex.app.R
import com.belvadex.app.data.local.PreferencesManager
import com.belvadex.app.data.model.Achievement
import com.belvadex.app.data.model.Challenge
import com.belvadex.app.data.model.LocationUpdateRequest
import com.belvadex.app.data.model.User
import com.belvadex.app.data.repository.AchievementRepository
import com.belvadex.app.data.repository.AuthRepository
import com.belvadex.app.databinding.ActivityMainBinding
import com.belvadex.app.network.RetrofitClient
import com.belvadex.app.ui.adapter.DashboardChallengeAdapter
import com.belvadex.app.ui.dialog.AchievementDetailsDialog
import com.belvadex.app.ui.dialog.ChallengeDetailsDialog
import com.belvadex.app.utils.LocationManager
import com.belvadex.app.utils.NotificationHelper
import com.belvadex.app.utils.PermissionHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The dashboard and launcher: sign in and out, the user card, the latest achievement, location
 * tracking and the challenges nearest to the current fix.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {

    private lateinit var binding: ActivityMainBinding
    /**
     * Holds challenges paired with their distance in km, as loadNearbyChallenges submits them.
     */
    private lateinit var challengeAdapter: DashboardChallengeAdapter
    /**
     * Created in onCreate; shows and hides the tracking notification and the challenge and
     * achievement alerts.
     */
    private lateinit var notificationHelper: NotificationHelper

    /**
     * Hilt fills the injected fields during super.onCreate, so they are ready for everything after
     * it in onCreate.
     */
    @Inject
    lateinit var preferencesManager: PreferencesManager

    @Inject
    lateinit var authRepository: AuthRepository

    @Inject
    lateinit var achievementRepository: AchievementRepository

    /**
     * The settings BelvaDexApplication writes on the first launch.
     */
    private val settings by lazy { getSharedPreferences("adventure_tracker_prefs", MODE_PRIVATE) }
    /**
     * Read lazily from BelvaDexApplication; stores fixes and supplies challenges, which may come
     * from a cache.
     */
    private val repository by lazy { (application as BelvaDexApplication).repository }

    /**
     * Set by startLocationTracking and cleared by stopLocationTracking; decides what the toggle
     * does and whether onDestroy must unregister.
     */
    private var isTracking = false
    /**
     * The latest fix, null until the first arrives; challenge completion and the Nearby screen's
     * extras depend on it.
     */
    private var currentLocation: Location? = null
    /**
     * One listener for every provider, so a single removeUpdates call detaches all of them.
     */
    private val locationListener = LocationListener { onLocationChanged(it) }

    companion object {
        const val TAG = "MainActivity"
        // AchievementRepository's default nearby radius
        private const val NEARBY_NOTIFICATION_RADIUS_METERS = 1000.0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Handed over before the loaders below start their requests, so those requests carry the
        // stored token.
        RetrofitClient.initialize(preferencesManager)
        notificationHelper = NotificationHelper(this)

        setupRecyclerView()
        setupClickListeners()
        setupBottomNavigation()
        updateAuthUi()
        // Covers the intent that launched the screen; later intents arrive through onNewIntent.
        handleNotificationExtras(intent)

        // Tracking resumes only when the saved setting is on; it defaults to off.
        if (settings.getBoolean("location_tracking_enabled", false)) {
            startLocationTracking()
        }
        // A first fix from tracking has already loaded them.
        if (currentLocation == null) loadNearbyChallenges()
        // Shows the distance over already stored fixes even when tracking stays off.
        updateDistance()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleNotificationExtras(intent)
    }

    /**
     * Unregisters the listener so no fix is delivered to a destroyed screen, and hides the
     * tracking notification.
     */
    override fun onDestroy() {
        if (isTracking) stopLocationTracking()
        super.onDestroy()
    }

    /**
     * Both flags are checked independently: with both set, the achievements screen is started
     * first and the map second; achievements still needs a signed-in user.
     */
    private fun handleNotificationExtras(intent: Intent) {
        if (intent.getBooleanExtra("show_achievements", false)) openAchievements()
        if (intent.getBooleanExtra("show_map", false)) startActivity(Intent(this, MapActivity::class.java))
    }

    private fun setupRecyclerView() {
        // Tapping a row opens the challenge's details dialog.
        challengeAdapter = DashboardChallengeAdapter { challenge -> showChallengeDetails(challenge) }
        binding.rvNearbyChallenges.layoutManager = LinearLayoutManager(this)
        binding.rvNearbyChallenges.adapter = challengeAdapter
    }

    private fun setupClickListeners() {
        binding.btnLogin.setOnClickListener { showLoginDialog() }
        binding.btnRegister.setOnClickListener { showRegisterDialog() }
        binding.btnLogout.setOnClickListener {
            // The UI is refreshed only after logout returns, so it shows the cleared session.
            lifecycleScope.launch {
                authRepository.logout()
                updateAuthUi()
            }
        }
        binding.btnSettings.setOnClickListener { startActivity(Intent(this, UserProfileActivity::class.java)) }
        binding.btnLocationToggle.setOnClickListener {
            if (isTracking) stopLocationTracking() else startLocationTracking()
        }
        binding.cardAchievements.setOnClickListener { openAchievements() }
        binding.tvViewAllAchievements.setOnClickListener { openAchievements() }
        binding.cardNfts.setOnClickListener { startActivity(Intent(this, NftGalleryActivity::class.java)) }
        binding.cardLevel.setOnClickListener { startActivity(Intent(this, UserProfileActivity::class.java)) }
        binding.cardDistance.setOnClickListener { startActivity(Intent(this, MapActivity::class.java)) }
        binding.tvViewAllChallenges.setOnClickListener {
            val intent = Intent(this, NearbyActivity::class.java)
            // Coordinates are passed only when a fix exists; otherwise NearbyActivity gets no
            // extras.
            currentLocation?.let {
                intent.putExtra("latitude", it.latitude)
                intent.putExtra("longitude", it.longitude)
            }
            startActivity(intent)
        }
    }

    private fun setupBottomNavigation() {
        // Set before the listener is attached, so selecting the dashboard tab here triggers no
        // navigation.
        binding.navView.selectedItemId = R.id.nav_dashboard

        // Each other tab starts its screen and finishes this one, as the other screens do.
        binding.navView.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_dashboard -> true
                R.id.nav_achievements -> {
                    if (preferencesManager.isLoggedIn()) {
                        startActivity(Intent(this, AchievementsActivity::class.java))
                        finish()
                    } else {
                        Toast.makeText(this, "Please log in to view achievements", Toast.LENGTH_SHORT).show()
                    }
                    // Returning the sign-in state keeps the dashboard tab selected when the toast
                    // was shown instead of navigating.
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
     * Unlike the tab, this keeps the dashboard open underneath, so Back returns to it.
     */
    private fun openAchievements() {
        if (preferencesManager.isLoggedIn()) {
            startActivity(Intent(this, AchievementsActivity::class.java))
        } else {
            Toast.makeText(this, "Please log in to view achievements", Toast.LENGTH_SHORT).show()
        }
    }

    // ==================== Sign in and out ====================

    private fun updateAuthUi() {
        // Toggles the button groups, then reloads both panels in either state; the card falls back
        // to defaults when no user is stored, and the latest-achievement panel is hidden while
        // signed out.
        val loggedIn = authRepository.isLoggedIn()
        binding.authButtonsLayout.visibility = if (loggedIn) View.GONE else View.VISIBLE
        binding.userButtonsLayout.visibility = if (loggedIn) View.VISIBLE else View.GONE
        loadUserData()
        loadLatestAchievement()
    }

    private fun showLoginDialog() {
        // The email is trimmed before sending; the password is sent as typed.
        val email = textField("Email", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        val password = textField("Password", InputType.TYPE_TEXT_VARIATION_PASSWORD)
        showAuthDialog("Sign in", listOf(email, password)) {
            authRepository.login(email.text.toString().trim(), password.text.toString())
        }
    }

    private fun showRegisterDialog() {
        val username = textField("Username", InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
        val email = textField("Email", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        val password = textField("Password", InputType.TYPE_TEXT_VARIATION_PASSWORD)
        showAuthDialog("Register", listOf(username, email, password)) {
            // Arguments go in the order email, password, username, not the order of the fields on
            // screen.
            authRepository.register(email.text.toString().trim(), password.text.toString(), username.text.toString().trim())
        }
    }

    private fun textField(hint: String, variation: Int) = EditText(this).apply {
        this.hint = hint
        // Combines the text class with the given variation, for example a masked password field.
        inputType = InputType.TYPE_CLASS_TEXT or variation
    }

    /**
     * An empty field is refused before anything is sent; a failure shows the server's message.
     */
    private fun showAuthDialog(
        title: String,
        fields: List<EditText>,
        submit: suspend () -> Result<User>
    ) {
        val form = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 16, 48, 0)
            fields.forEach { addView(it) }
        }
        AlertDialog.Builder(this)
            .setTitle(title)
            .setView(form)
            .setPositiveButton(title) { _, _ ->
                if (fields.any { it.text.isBlank() }) {
                    // isBlank treats whitespace-only input as empty; the dialog closes anyway, as
                    // the positive button dismisses it, and the user must reopen it.
                    Toast.makeText(this, "Please fill in all fields", Toast.LENGTH_SHORT).show()
                    return@setPositiveButton
                }
                lifecycleScope.launch {
                    // Runs on lifecycleScope, so the coroutine is cancelled if the screen is
                    // destroyed first; with no exception message the toast falls back to text such
                    // as Sign in failed.
                    submit()
                        .onSuccess { user ->
                            Toast.makeText(this@MainActivity, "Welcome, ${user.username}!", Toast.LENGTH_SHORT).show()
                            updateAuthUi()
                        }
                        .onFailure { e ->
                            Toast.makeText(this@MainActivity, e.message ?: "$title failed", Toast.LENGTH_LONG).show()
                        }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    // ==================== User card and latest achievement ====================

    /**
     * The stored user first, then the server's figures once they arrive.
     */
    fun loadUserData() {
        // Defaults fill the card while no user is stored: Explorer, level 1, 0 pts and no
        // location.
        val user = authRepository.getCurrentUser()
        binding.tvUsername.text = user?.username ?: "Explorer"
        binding.tvLevel.text = "Level ${user?.level ?: 1}"
        binding.tvPoints.text = "${user?.totalPoints ?: 0} pts"
        binding.tvAchievementCount.text = "${user?.totalAchievements ?: 0}"
        binding.tvLocation.text = user?.location ?: ""
        // Without a stored user no stats request is made.
        if (user == null) return

        lifecycleScope.launch {
            // Only level, points and achievement count are replaced; on failure the stored user's
            // figures stay and the error is logged.
            achievementRepository.getUserStats()
                .onSuccess { stats ->
                    binding.tvLevel.text = "Level ${stats.level}"
                    binding.tvPoints.text = "${stats.totalPoints} pts"
                    binding.tvAchievementCount.text = "${stats.totalAchievements}"
                }
                .onFailure { Log.e(TAG, "Failed to load user stats", it) }
        }
    }

    fun loadLatestAchievement() {
        // Signed out, the panel is hidden without a request.
        if (!authRepository.isLoggedIn()) {
            binding.layoutLatestAchievement.visibility = View.GONE
            return
        }
        lifecycleScope.launch {
            try {
                // Calls the shared ApiService directly; an error status, an answer without an
                // achievement and a thrown exception all hide the panel.
                val response = RetrofitClient.apiService.getLatestAchievement()
                val achievement = response.body()?.achievement
                if (response.isSuccessful && achievement != null) {
                    showLatestAchievement(achievement)
                } else {
                    binding.layoutLatestAchievement.visibility = View.GONE
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error loading latest achievement", e)
                binding.layoutLatestAchievement.visibility = View.GONE
            }
        }
    }

    private fun showLatestAchievement(achievement: Achievement) {
        binding.tvAchievementEmoji.text = achievement.getTypeEmoji()
        binding.tvAchievementTitle.text = achievement.title
        binding.tvAchievementDescription.text = achievement.description
        binding.tvAchievementDate.text = achievement.completedAt
        binding.layoutLatestAchievement.visibility = View.VISIBLE
        // Replaced on each call, so the dialog always opens with the achievement last shown; its
        // mint and delete actions run in lifecycleScope.
        binding.layoutLatestAchievement.setOnClickListener {
            AchievementDetailsDialog.newInstance(
                achievement = achievement,
                onMintNftClick = { lifecycleScope.launch { mintNftAndReload(it) } },
                onDeleteClick = { lifecycleScope.launch { deleteAchievementAndReload(it) } }
            ).show(supportFragmentManager, "achievement_details")
        }
    }

    // ==================== Location tracking ====================

    @SuppressLint("MissingPermission")
    private fun startLocationTracking() {
        // Without permission this only asks for it; onRequestPermissionsResult calls back here
        // once it is granted.
        if (!PermissionHelper.hasLocationPermission(this)) {
            PermissionHelper.requestLocationPermission(this)
            return
        }
        val manager = getSystemService(LOCATION_SERVICE) as android.location.LocationManager
        // The setting is in seconds, 30 by default, so 30 becomes 30000 ms.
        val intervalMillis = settings.getInt("location_update_interval", 30) * 1000L
        // Only providers enabled at this moment are used; GPS and network may both deliver fixes
        // to the same listener.
        val providers = listOf(
            android.location.LocationManager.GPS_PROVIDER,
            android.location.LocationManager.NETWORK_PROVIDER
        ).filter { manager.isProviderEnabled(it) }
        // A minimum distance of 0 requests updates on time alone, even while the device stays
        // still.
        providers.forEach { manager.requestLocationUpdates(it, intervalMillis, 0f, locationListener) }

        isTracking = true
        binding.btnLocationToggle.text = "Stop tracking"
        notificationHelper.showLocationTrackingNotification()
        // The newest last-known fix among the enabled providers is applied at once, so the
        // dashboard need not wait a full interval; with none known it waits.
        providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let { onLocationChanged(it) }
    }

    /**
     * Removes the listener from every provider it was registered with, then resets the toggle and
     * the notification.
     */
    private fun stopLocationTracking() {
        (getSystemService(LOCATION_SERVICE) as android.location.LocationManager).removeUpdates(locationListener)
        isTracking = false
        binding.btnLocationToggle.text = "Start tracking"
        notificationHelper.hideLocationTracking()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Tracking starts only for this request code and only if permission is now held; a denial
        // leaves it off without a message.
        if (requestCode == PermissionHelper.LOCATION_PERMISSION_REQUEST_CODE && PermissionHelper.hasLocationPermission(this)) {
            startLocationTracking()
        }
    }

    private fun onLocationChanged(location: Location) {
        // Stored first, since loadNearbyChallenges below and any later completion read
        // currentLocation.
        currentLocation = location
        // Also shared through LocationManager, whose last-known fix loadNearbyChallenges falls
        // back on.
        LocationManager.updateLocation(location)
        lifecycleScope.launch {
            // The timestamp is the time of recording, not the fix's own time, and the user id
            // comes from recordingUserId.
            repository.recordLocation(
                LocationUpdateRequest(
                    userId = recordingUserId(),
                    latitude = location.latitude,
                    longitude = location.longitude,
                    accuracy = location.accuracy.toDouble(),
                    timestamp = System.currentTimeMillis(),
                    speed = location.speed.toDouble(),
                    heading = location.bearing.toDouble(),
                    altitude = location.altitude
                )
            )
            updateDistance()
        }
        // Not awaited on the recording; the ranking uses the new fix at once.
        loadNearbyChallenges()
    }

    /**
     * Fixes are recorded under the signed-in user's id, or 0 while signed out.
     */
    private fun recordingUserId() = preferencesManager.getUserId()?.toIntOrNull() ?: 0

    /**
     * The distance along the recorded fixes, in km when the setting is "metric", else in miles.
     */
    private fun updateDistance() {
        lifecycleScope.launch {
            val fixes = repository.getLocations(recordingUserId())
            // Sums the gaps between consecutive fixes in the order getLocations returns them: for
            // A, B, C it adds A to B and B to C; with fewer than two fixes the total is 0 and the
            // card reads 0.0 km.
            val meters = fixes.zipWithNext { a, b -> distanceMeters(a.latitude, a.longitude, b.latitude, b.longitude) }.sum()
            // Any value other than metric, including an unexpected one, gives miles: 1500 m shows
            // as 1.5 km or, dividing by 1609.344, 0.9 mi.
            binding.tvDistance.text = if (settings.getString("distance_unit", "metric") == "metric") {
                "%.1f km".format(meters / 1000)
            } else {
                "%.1f mi".format(meters / 1609.344)
            }
        }
    }

    // ==================== Nearby challenges ====================

    private fun loadNearbyChallenges() {
        // Falls back on LocationManager's last-known fix when this screen has none yet.
        val location = currentLocation ?: LocationManager.getLastKnownLocation()
        if (location == null) {
            // No fetch happens without a position; the message waits for the first fix.
            binding.tvNoChallenges.text = "Waiting for your location to find nearby challenges"
            binding.tvNoChallenges.visibility = View.VISIBLE
            return
        }
        lifecycleScope.launch {
            val result = repository.getChallenges()
            // The offline marker shows whenever the challenges came from the cache.
            binding.offlineIndicator.visibility = if (result.fromCache) View.VISIBLE else View.GONE

            // Paired with their distance in km, nearest first.
            val nearby = result.challenges
                .map { it to distanceMeters(location.latitude, location.longitude, it.latitude, it.longitude) / 1000 }
                .sortedWith(NearbyChallengesComparator())
            challengeAdapter.submitList(nearby)
            // Reset on every load, since the waiting message may still be in this view.
            binding.tvNoChallenges.text = "No challenges nearby"
            binding.tvNoChallenges.visibility = if (nearby.isEmpty()) View.VISIBLE else View.GONE

            if (settings.getBoolean("challenge_notifications_enabled", false)) {
                // Distances are in km, so they are scaled back to metres: 0.8 km gives 800 m and
                // is included, 1.2 km gives 1200 m and is not. The list passed may be empty.
                notificationHelper.showChallengeNearbyNotification(
                    nearby.filter { it.second * 1000 <= NEARBY_NOTIFICATION_RADIUS_METERS }.map { it.first }
                )
            }
        }
    }

    private fun distanceMeters(fromLatitude: Double, fromLongitude: Double, toLatitude: Double, toLongitude: Double): Double {
        // With a one-element array, distanceBetween writes only the distance in metres, as a
        // float, into results[0].
        val results = FloatArray(1)
        Location.distanceBetween(fromLatitude, fromLongitude, toLatitude, toLongitude, results)
        return results[0].toDouble()
    }

    private fun showChallengeDetails(challenge: Challenge) {
        // Without a fix, 0.0, 0.0 is passed as the user's position.
        ChallengeDetailsDialog.newInstance(
            challenge = challenge,
            userLatitude = currentLocation?.latitude ?: 0.0,
            userLongitude = currentLocation?.longitude ?: 0.0,
            onStartChallengeClick = { startChallenge(it) }
        ).show(supportFragmentManager, "challenge_details")
    }

    /**
     * Completes the challenge when the current fix lies within its radius, else opens the map.
     */
    private fun startChallenge(challenge: Challenge) {
        val location = currentLocation
        // With no fix the map opens. Example: with a radius of 50 m, a fix 40 m away completes the
        // challenge, while one 60 m away opens the map.
        if (location == null ||
            distanceMeters(location.latitude, location.longitude, challenge.latitude, challenge.longitude) > challenge.radius
        ) {
            startActivity(Intent(this, MapActivity::class.java))
            return
        }
        lifecycleScope.launch {
            achievementRepository.completeChallenge(
                challenge.id, location.latitude, location.longitude, location.accuracy.toDouble()
            ).onSuccess { achievement ->
                Toast.makeText(this@MainActivity, "🏆 Challenge completed: ${achievement.title}", Toast.LENGTH_LONG).show()
                // The toast always shows; the notification also needs the setting, which is off by
                // default.
                if (settings.getBoolean("achievement_notifications_enabled", false)) {
                    notificationHelper.showAchievementNotification(achievement)
                }
                loadUserData()
                loadLatestAchievement()
            }.onFailure { e ->
                Toast.makeText(this@MainActivity, e.message ?: "Failed to complete challenge", Toast.LENGTH_LONG).show()
            }
        }
    }
}
