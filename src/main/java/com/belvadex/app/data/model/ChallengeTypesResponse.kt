package com.belvadex.app.data.model

// ==================== Response Models ====================

data class ChallengeTypesResponse(
    val challengeTypes: List<ChallengeType>,
    val total: Int
)
