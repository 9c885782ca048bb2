package com.belvadex.app.data.model

/**
 * The server's figures for the signed-in user, shown on the dashboard's user card.
 */
data class UserStatsResponse(
    val totalAchievements: Int,
    val totalPoints: Int,
    val level: Int
)
