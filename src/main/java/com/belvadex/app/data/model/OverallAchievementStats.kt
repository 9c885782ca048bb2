/*
 * Aggregate achievement counts across all types; the average score is held as text, and first and
 * latest may be null.
 */
package com.belvadex.app.data.model

data class OverallAchievementStats(
    val totalAchievements: Int,
    val totalVerified: Int,
    val totalNfts: Int,
    val avgVerificationScore: String,
    val uniqueTypes: Int,
    val firstAchievement: String?,
    val latestAchievement: String?
)
