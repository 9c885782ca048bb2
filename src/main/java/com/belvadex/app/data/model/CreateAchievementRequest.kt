/*
 * Holds the fields for creating an achievement, where challengeId, altitude and metadata may be
 * null and completedAt is a String.
 */
package com.belvadex.app.data.model

data class CreateAchievementRequest(
    val challengeId: String?,
    val type: String,
    val title: String,
    val description: String,
    val latitude: Double,
    val longitude: Double,
    val altitude: Double?,
    val metadata: Map<String, Any>?,
    val completedAt: String
)
