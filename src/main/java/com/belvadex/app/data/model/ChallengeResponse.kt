package com.belvadex.app.data.model

// Resposta da API de desafios
data class ChallengeResponse(
    val challenges: List<ApiChallenge>,
    val pagination: Pagination? = null
)
