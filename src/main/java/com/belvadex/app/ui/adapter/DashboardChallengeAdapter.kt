/*
 * Shows a list of challenges, each paired with a distance, as rows in a RecyclerView and reports
 * row taps through the constructor's callback. New lists arrive through submitList, and
 * ListAdapter diffs them against the current list with DiffCallback. onCreateViewHolder inflates a
 * row and hands it the shared callback, and onBindViewHolder passes the pair at that position to
 * ChallengeViewHolder.bind. The distance is treated as kilometres throughout.
 */
package com.belvadex.app.ui.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.belvadex.app.R
import com.belvadex.app.data.model.Challenge

class DashboardChallengeAdapter(
    private val onChallengeClick: (Challenge) -> Unit
) : ListAdapter<Pair<Challenge, Double>, DashboardChallengeAdapter.ChallengeViewHolder>(DiffCallback()) {

    companion object {
        private const val TAG = "exploreandwin"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChallengeViewHolder {
        Log.d(TAG, "DashboardChallengeAdapter: onCreateViewHolder called")
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_dashboard_challenge, parent, false)
        return ChallengeViewHolder(view, onChallengeClick)
    }

    override fun onBindViewHolder(holder: ChallengeViewHolder, position: Int) {
        Log.d(TAG, "DashboardChallengeAdapter: onBindViewHolder called for position $position, itemCount: $itemCount")
        val challengeWithDistance = getItem(position)
        holder.bind(challengeWithDistance)
    }

    /**
     * Overridden only to log the incoming size, which is "null" when the list is cleared, before
     * the usual ListAdapter diff runs.
     */
    override fun submitList(list: List<Pair<Challenge, Double>>?) {
        Log.d(TAG, "DashboardChallengeAdapter: submitList called with ${list?.size} items")
        super.submitList(list)
    }

    class ChallengeViewHolder(
        itemView: View,
        private val onChallengeClick: (Challenge) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        private val tvChallengeName: TextView = itemView.findViewById(R.id.tvChallengeName)
        private val tvChallengeDistance: TextView = itemView.findViewById(R.id.tvChallengeDistance)
        private val tvChallengeType: TextView = itemView.findViewById(R.id.tvChallengeType)

        fun bind(challengeWithDistance: Pair<Challenge, Double>) {
            val (challenge, distance) = challengeWithDistance
            Log.d(TAG, "DashboardChallengeAdapter: binding challenge '${challenge.name}' with distance ${"%.2f".format(distance)} km")

            tvChallengeName.text = challenge.name
            tvChallengeType.text = "${challenge.getTypeEmoji()} ${challenge.type}"

            // Format distance
            val distanceText = if (distance < 1.0) {
                "${(distance * 1000).toInt()}m"
            } else {
                "%.1f km".format(distance)
            }
            // distanceText: below 1.0 the value is shown in whole metres, truncated toward zero,
            // so 0.4567 becomes "456m". From 1.0 up, one decimal is kept, so 12.46 becomes "12.5
            // km". The decimal separator follows the default locale.
            tvChallengeDistance.text = distanceText

            // The listener is set again on every bind, so a recycled row reports the challenge it
            // shows now and not the one it was first bound to.
            itemView.setOnClickListener {
                onChallengeClick(challenge)
            }
        }
    }

    /**
     * Rows are matched by challenge id. Contents are compared with Pair equality, which uses
     * Challenge's own equals and the Double. A changed distance for the same id therefore rebinds
     * that row instead of removing it and inserting it again.
     */
    private class DiffCallback : DiffUtil.ItemCallback<Pair<Challenge, Double>>() {
        override fun areItemsTheSame(
            oldItem: Pair<Challenge, Double>,
            newItem: Pair<Challenge, Double>
        ): Boolean {
            val result = oldItem.first.id == newItem.first.id
            Log.d(TAG, "DiffCallback: areItemsTheSame ${oldItem.first.name} vs ${newItem.first.name} = $result")
            return result
        }

        override fun areContentsTheSame(
            oldItem: Pair<Challenge, Double>,
            newItem: Pair<Challenge, Double>
        ): Boolean {
            val result = oldItem == newItem
            Log.d(TAG, "DiffCallback: areContentsTheSame ${oldItem.first.name} = $result")
            return result
        }
    }
}
