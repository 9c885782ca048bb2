/*
 * Page position and total count for an achievement list, with next and previous flags.
 */
package com.belvadex.app.data.model

data class PaginationData(
    val currentPage: Int,
    val totalPages: Int,
    val totalAchievements: Int,
    val hasNext: Boolean,
    val hasPrev: Boolean
)
