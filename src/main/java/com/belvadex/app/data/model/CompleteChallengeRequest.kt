package com.belvadex.app.data.model

import com.google.gson.annotations.SerializedName

// ==================== Request Models ====================

data class CompleteChallengeRequest(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Double,
    @SerializedName("photo_url")
    val photoUrl: String? = null
)
