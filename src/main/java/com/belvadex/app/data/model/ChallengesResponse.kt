/*
 * Holds one page of challenges plus totalCount, page, limit and a hasMore flag.
 */
package com.belvadex.app.data.model

data class ChallengesResponse(
    val challenges: List<ApiChallenge>,
    val totalCount: Int,
    val page: Int,
    val limit: Int,
    val hasMore: Boolean
)
