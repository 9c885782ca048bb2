package com.belvadex.app.data.model

import com.google.gson.annotations.SerializedName

// ==================== Leaderboard Models ====================

data class LeaderboardEntry(
    @SerializedName("user_id")
    val userId: Int,
    val username: String,
    @SerializedName("avatar_url")
    val avatarUrl: String?,
    val points: Int,
    val achievements: Int,
    val rank: Int
)
