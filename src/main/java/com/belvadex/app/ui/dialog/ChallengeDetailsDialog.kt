/*
 * Shows one challenge in a near-full-width dialog and picks the state of its action button from
 * the user's distance and completion status. newInstance stores the challenge and user coordinates
 * in the fragment arguments, and onViewCreated reads them back into fields. onViewCreated then
 * starts an asynchronous completion check and fills the views at once. The views and the check
 * share isCompleted and the start button, so the check's later result can override the button
 * state that setupViews chose from distance. The start callback lives only in a field and is run
 * only when the button is enabled and clicked.
 */
package com.belvadex.app.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.belvadex.app.R
import com.belvadex.app.data.local.PreferencesManager
import com.belvadex.app.data.model.Challenge
import com.belvadex.app.databinding.DialogChallengeDetailsBinding
import com.belvadex.app.network.RetrofitClient
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.coroutines.launch

class ChallengeDetailsDialog : DialogFragment() {

    private var _binding: DialogChallengeDetailsBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws
     * a NullPointerException.
     */
    private val binding get() = _binding!!

    private var challenge: Challenge? = null
    /**
     * A value of 0.0 in either coordinate is read by setupViews as "no user location".
     */
    private var userLatitude: Double = 0.0
    private var userLongitude: Double = 0.0
    /**
     * Set only by newInstance and not stored in the arguments, so it stays null if the fragment is
     * rebuilt from its arguments alone; the start click then just dismisses.
     */
    private var onStartChallengeClick: ((Challenge) -> Unit)? = null
    private var isCompleted: Boolean = false

    companion object {
        private const val ARG_CHALLENGE = "challenge"
        private const val ARG_USER_LAT = "user_lat"
        private const val ARG_USER_LNG = "user_lng"

        fun newInstance(
            challenge: Challenge,
            userLatitude: Double,
            userLongitude: Double,
            onStartChallengeClick: (Challenge) -> Unit
        ): ChallengeDetailsDialog {
            val dialog = ChallengeDetailsDialog()
            // The lambda cannot go into the Bundle, so it is handed over directly; the
            // serializable challenge and the plain doubles go into arguments.
            dialog.onStartChallengeClick = onStartChallengeClick

            val args = Bundle()
            args.putSerializable(ARG_CHALLENGE, challenge)
            args.putDouble(ARG_USER_LAT, userLatitude)
            args.putDouble(ARG_USER_LNG, userLongitude)
            dialog.arguments = args

            return dialog
        }
    }

    val TAG = "ChallengeDetailsDialog"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Must run before the dialog's content is set, which is why it sits here and not in
        // onStart.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val params = attributes
            // Leaves a 32dp margin in total, converted to pixels; for example, a 1080px screen at
            // density 2.75 gives 1080 - 88 = 992px.
            params.width = resources.displayMetrics.widthPixels - (32 * resources.displayMetrics.density).toInt()
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes = params
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogChallengeDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let { args ->
            challenge = args.getSerializable(ARG_CHALLENGE) as? Challenge
            // A missing key falls back to 0.0, which sends setupViews down the path that hides the
            // distance.
            userLatitude = args.getDouble(ARG_USER_LAT, 0.0)
            userLongitude = args.getDouble(ARG_USER_LNG, 0.0)
        }

        // checkIfCompleted only launches a coroutine, so setupViews normally runs first with
        // isCompleted still false, and the coroutine updates the button afterwards.
        challenge?.let {
            checkIfCompleted(it) // Check completion status
            setupViews(it)
        }

        binding.buttonClose.setOnClickListener {
            dismiss()
        }

        binding.buttonStartChallenge.setOnClickListener {
            challenge?.let { ch ->
                onStartChallengeClick?.invoke(ch)
                dismiss()
            }
        }
    }

    private fun setupViews(challenge: Challenge) {
        with(binding) {
            // Basic info
            textViewTitle.text = challenge.name
            textViewDescription.text = challenge.description

            // Challenge type with emoji
            textViewType.text = "${challenge.getTypeEmoji()} ${challenge.type.uppercase()}"

            // Difficulty
            textViewDifficulty.text = "Difficulty: ${challenge.difficulty ?: "Medium"}"

            // Stats
            textViewDuration.text = "Duration: ${challenge.duration} minutes"
            textViewPoints.text = "Points: ${challenge.points}"
            textViewRadius.text = "Radius: ${challenge.radius}m"

            // Location info
            textViewLocation.text = String.format("\ud83d\udccd Coordinates: %.4f, %.4f",
                challenge.latitude, challenge.longitude)

            // Calculate distance if user location is available
            if (userLatitude != 0.0 && userLongitude != 0.0) {
                val distance = calculateDistance(
                    userLatitude, userLongitude,
                    challenge.latitude, challenge.longitude
                )
                val distanceText = formatDistance(distance)

                textViewDistance.text = "Distance: $distanceText"
                textViewDistance.visibility = View.VISIBLE

                // Update button based on completion and distance
                when {
                    isCompleted -> {
                        buttonStartChallenge.text = "\u2705 Already Completed"
                        buttonStartChallenge.isEnabled = false
                        buttonStartChallenge.setBackgroundColor(Color.GRAY)
                    }
                    // The distance is in kilometres and the radius is compared in metres; for
                    // example, 0.08 km becomes 80, which passes a radius of 100 and enables
                    // completion.
                    distance * 1000 <= challenge.radius -> {
                        buttonStartChallenge.text = "Complete Challenge \u2705"
                        buttonStartChallenge.isEnabled = true
                        buttonStartChallenge.setBackgroundColor(
                            resources.getColor(R.color.success, null)
                        )
                    }
                    else -> {
                        // Here the distance is above the radius, so the label shows how far away
                        // the challenge is, such as "Get Closer (2.4 km)" for 2.36 km.
                        buttonStartChallenge.text = "Get Closer (${formatDistance(distance)})"
                        buttonStartChallenge.isEnabled = false
                        buttonStartChallenge.setBackgroundColor(Color.GRAY)
                    }
                }
            } else {
                textViewDistance.visibility = View.GONE

                // Show navigate button if not completed
                if (isCompleted) {
                    buttonStartChallenge.text = "\u2705 Already Completed"
                    buttonStartChallenge.isEnabled = false
                    buttonStartChallenge.setBackgroundColor(Color.GRAY)
                } else {
                    buttonStartChallenge.text = "Navigate to Challenge"
                    // The background colour is left at its layout default on this path, unlike the
                    // grey set on the disabled paths.
                    buttonStartChallenge.isEnabled = true
                }
            }

            // Status
            if (challenge.isActive) {
                textViewStatus.text = "\u2705 Active Challenge"
                textViewStatus.setTextColor(Color.GREEN)
            } else {
                textViewStatus.text = "\u274c Inactive Challenge"
                textViewStatus.setTextColor(Color.RED)
            }

            // Metadata (if available)
            val metadata = challenge.metadata
            if (metadata != null && metadata.isNotEmpty()) {
                val metadataText = buildString {
                    metadata.forEach { (key, value) ->
                        append("\u2022 $key: $value\n")
                    }
                }
                // trim removes the trailing newline that the last entry adds.
                textViewMetadata.text = metadataText.trim()
                metadataSection.visibility = View.VISIBLE
            } else {
                metadataSection.visibility = View.GONE
            }
        }
    }

    /**
     * Calculate distance between two lat/lng points in kilometers
     */
    private fun calculateDistance(
        lat1: Double, lon1: Double,
        lat2: Double, lon2: Double
    ): Double {
        // The mean Earth radius in kilometres is what makes the result come out in km.
        val R = 6371.0
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        // Haversine term, the square of half the chord between the points; it stays within 0..1,
        // so both square roots below are defined.
        val a = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
                sin(dLon / 2) * sin(dLon / 2)
        // Central angle in radians; with R, one degree of latitude apart gives about 111.2 km.
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        return R * c
    }

    /**
     * Format distance for display
     */
    private fun formatDistance(distanceKm: Double): String {
        return when {
            // Values under 1 km are shown as whole metres, truncated: 0.4567 becomes "456m".
            // Values of 1 km or more use one decimal, so 1.0 becomes "1.0 km".
            distanceKm < 1.0 -> "${(distanceKm * 1000).toInt()}m"
            else -> "%.1f km".format(distanceKm)
        }
    }

    /**
     * Check if challenge is already completed by this user
     */
    private fun checkIfCompleted(challenge: Challenge) {
        val context = requireContext()
        val preferencesManager = PreferencesManager(context)
        val userId = preferencesManager.getUserId()

        // With no stored user, isCompleted stays false and the button keeps the state chosen from
        // distance.
        if (userId == null) {
            Log.d(TAG, "User not logged in, cannot check completion")
            return
        }

        // lifecycleScope runs on the main thread by default, so the coroutine can write to the
        // views; it is tied to the fragment's lifecycle, not the view's.
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.apiService.getUserAchievements(userId)
                if (response.isSuccessful) {
                    // A missing body is treated as no achievements, which leaves isCompleted
                    // false.
                    val achievements = response.body()?.achievements ?: emptyList()

                    // Check if this challenge is in the user's achievements
                    isCompleted = achievements.any { achievement ->
                        achievement.challenge?.id == challenge.id
                    }

                    Log.d(TAG, "Challenge ${challenge.name} completed: $isCompleted")

                    // Update button to reflect completion
                    if (isCompleted) {
                        binding.buttonStartChallenge.apply {
                            text = "\u2705 Already Completed"
                            isEnabled = false
                            setBackgroundColor(Color.GRAY)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error checking completion status", e)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so that the fragment does not hold the views after they are
        // destroyed.
        _binding = null
    }
}
