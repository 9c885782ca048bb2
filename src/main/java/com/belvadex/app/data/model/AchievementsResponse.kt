package com.belvadex.app.data.model

/**
 * Achievements response containing list of achievements and pagination
 */
data class AchievementsResponse(
    val achievements: List<Achievement>,
    val pagination: PaginationData
)
