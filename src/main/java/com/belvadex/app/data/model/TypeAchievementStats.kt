/*
 * Achievement counts for one type; the average score is held as text, and first and latest may be
 * null.
 */
package com.belvadex.app.data.model

data class TypeAchievementStats(
    val type: String,
    val totalCount: Int,
    val verifiedCount: Int,
    val nftCount: Int,
    val avgVerificationScore: String,
    val firstAchievement: String?,
    val latestAchievement: String?
)
