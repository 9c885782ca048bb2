package com.belvadex.app.data.model

/**
 * Achievement statistics response with overall stats and breakdown by type
 */
data class AchievementStatsResponse(
    val userId: String,
    val overall: OverallAchievementStats,
    val byType: List<TypeAchievementStats>
)
