/*
 * Holds a challenge as the API returns it, with location and stats nested, and converts it into
 * the flat Challenge model.
 */
package com.belvadex.app.data.model

// Modelos da API
data class ApiChallenge(
    val id: String,
    val name: String,
    val type: String,
    val description: String,
    val points: Int?,
    val difficulty: String?,
    val location: ApiLocation,
    val metadata: Map<String, Any>?,
    val stats: ApiStats?,
    val createdBy: String?,
    val createdAt: String?
) {
    /**
     * A missing difficulty becomes "easy" and missing points become 100; duration is always 60,
     * isActive always true, updatedAt copies createdAt, and stats are dropped.
     */
    fun toChallenge(): Challenge {
        return Challenge(
            id = id,
            name = name,
            type = type,
            description = description,
            latitude = location.latitude,
            longitude = location.longitude,
            radius = location.radius,
            difficulty = difficulty ?: "easy",
            duration = 60, // padrão
            points = points ?: 100,
            metadata = metadata,
            isActive = true,
            createdBy = createdBy,
            createdAt = createdAt,
            updatedAt = createdAt
        )
    }
}
