/*
 * Wraps one nullable Achievement, so callers must handle the case where it is absent.
 */
package com.belvadex.app.data.model

data class LatestAchievementResponse(
    val achievement: Achievement?
)
