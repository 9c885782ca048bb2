/*
 * Fills enhanced achievement rows from the list it holds and reports taps. RecyclerView calls
 * onCreateViewHolder to inflate a row and onBindViewHolder to fill it through bind. getItemCount
 * reads the list size at call time, so the rows follow whatever the list holds when the owner next
 * notifies.
 */
package com.belvadex.app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvadex.app.data.model.Achievement
import com.belvadex.app.databinding.ItemAchievementEnhancedBinding

/**
 * Shows the very list it is handed: the owner refills that list in place and calls
 * notifyDataSetChanged. A tap passes the achievement to onAchievementClick.
 */
class AchievementsAdapter(
    private val achievements: List<Achievement>,
    private val onAchievementClick: (Achievement) -> Unit
) : RecyclerView.Adapter<AchievementsAdapter.AchievementViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AchievementViewHolder {
        val binding = ItemAchievementEnhancedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AchievementViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AchievementViewHolder, position: Int) {
        holder.bind(achievements[position])
    }

    override fun getItemCount(): Int = achievements.size

    inner class AchievementViewHolder(
        private val binding: ItemAchievementEnhancedBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(achievement: Achievement) {
            binding.tvAchievementTitle.text = achievement.title
            // Emoji and type name are joined by a single space, for example "🏔 Hiking".
            binding.tvAchievementType.text = "${achievement.getTypeEmoji()} ${achievement.getTypeName()}"
            binding.tvAchievementDescription.text = achievement.description
            binding.tvAchievementDate.text = achievement.completedAt
            // Four decimals each, for example "52.5163, 13.3777". A null location writes an empty
            // string so a recycled row does not keep the previous achievement's coordinates.
            binding.tvLocation.text = achievement.location?.let { "%.4f, %.4f".format(it.latitude, it.longitude) } ?: ""
            // The points the server wrote into the metadata; none shows as 0.
            val points = achievement.getMetadataAsMap()?.get("points") as? Number
            // A missing or non-numeric value also gives 0. toInt truncates, so 12.9 shows as "12
            // pts".
            binding.tvPoints.text = "${points?.toInt() ?: 0} pts"
            binding.tvVerificationStatus.text = if (achievement.verification.isVerified) "✅ Verified" else "⏳ Pending"
            binding.tvNftStatus.text = achievement.nft.getMintStatus()

            // The listener is set again on every bind so a recycled row reports the achievement it
            // now shows.
            binding.root.setOnClickListener { onAchievementClick(achievement) }
        }
    }
}
