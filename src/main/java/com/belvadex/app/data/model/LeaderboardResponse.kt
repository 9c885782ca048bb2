/*
 * Carries leaderboard entries and a nullable rank read from JSON user_rank.
 */
package com.belvadex.app.data.model

import com.google.gson.annotations.SerializedName

data class LeaderboardResponse(
    val leaderboard: List<LeaderboardEntry>,
    @SerializedName("user_rank")
    val userRank: Int?
)
