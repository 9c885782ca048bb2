/*
 * Lists challenges with a type emoji, difficulty and distance, through a ListAdapter that diffs
 * each submitted list with DiffCallback. Rows are created in onCreateViewHolder and filled by bind
 * with getItem's challenge. Distance is measured from the latitude and longitude fixed at
 * construction, so a new user position takes a new adapter.
 */
package com.belvadex.app.ui.adapter

import android.location.Location
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.belvadex.app.data.model.Challenge
import com.belvadex.app.databinding.ItemChallengeEnhancedBinding

/**
 * NearbyActivity's list: each challenge with its distance from the user position given at
 * construction. A tap passes the challenge to onViewDetailsClick.
 */
class ChallengeAdapter(
    private val onViewDetailsClick: (Challenge) -> Unit,
    private val userLatitude: Double,
    private val userLongitude: Double
) : ListAdapter<Challenge, ChallengeAdapter.ChallengeViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChallengeViewHolder {
        val binding = ItemChallengeEnhancedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChallengeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ChallengeViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ChallengeViewHolder(
        private val binding: ItemChallengeEnhancedBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(challenge: Challenge) {
            binding.tvChallengeEmoji.text = challenge.getTypeEmoji()
            binding.tvChallengeTitle.text = challenge.name
            binding.tvChallengeType.text = challenge.type
            binding.tvDifficulty.text = "Difficulty: ${challenge.difficulty}"

            // Whole metres below 1 km, else kilometres to one decimal, as the dashboard shows it.
            val results = FloatArray(1)
            // distanceBetween writes the distance in metres into results[0]; the array needs only
            // one slot for that.
            Location.distanceBetween(userLatitude, userLongitude, challenge.latitude, challenge.longitude, results)
            val distanceKm = results[0] / 1000.0
            // 850.6 m gives 0.8506 km, under 1, so it shows "850m" with the fraction truncated.
            // 1234 m gives "1.2 km". %.1f uses the default locale, so some devices show a comma.
            binding.tvDistance.text = if (distanceKm < 1.0) {
                "${(distanceKm * 1000).toInt()}m"
            } else {
                "%.1f km".format(distanceKm)
            }

            binding.root.setOnClickListener { onViewDetailsClick(challenge) }
        }
    }

    private class DiffCallback : DiffUtil.ItemCallback<Challenge>() {
        /**
         * Equal ids mark the same row, so DiffUtil can move or keep it rather than remove and
         * insert it.
         */
        override fun areItemsTheSame(oldItem: Challenge, newItem: Challenge) = oldItem.id == newItem.id

        /**
         * Only asked for pairs with equal ids; when equals is false the row is rebound.
         */
        override fun areContentsTheSame(oldItem: Challenge, newItem: Challenge) = oldItem == newItem
    }
}
