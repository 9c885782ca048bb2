/*
 * Page position and total count for a challenge list, with next and previous flags.
 */
package com.belvadex.app.data.model

data class Pagination(
    val currentPage: Int,
    val totalPages: Int,
    val totalChallenges: Int,
    val hasNext: Boolean,
    val hasPrev: Boolean
)
