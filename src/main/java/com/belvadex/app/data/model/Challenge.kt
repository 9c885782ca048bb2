/*
 * Flat, Serializable challenge model built from ApiChallenge, with helpers that pick an emoji by
 * type and check whether coordinates are set.
 */
package com.belvadex.app.data.model

import java.io.Serializable

data class Challenge(
    val id: String,
    val name: String,
    val type: String, // "adventure", "discovery", "nature", "urban", "historic", "water", "social", "educational"
    val description: String,
    val latitude: Double,
    val longitude: Double,
    val radius: Double,
    val difficulty: String,
    val duration: Int,
    val points: Int,
    val metadata: Map<String, Any>?,
    val isActive: Boolean,
    val createdBy: String?, // Pode ser null
    val createdAt: String?,
    val updatedAt: String?
) : Serializable {
    
    /**
     * Matching is exact and case-sensitive, so "Nature" or any unknown type falls through to the
     * trophy emoji.
     */
    fun getTypeEmoji(): String {
        return when (type) {
            "adventure" -> "🗺️"
            "discovery" -> "🔍"
            "nature" -> "🌲"
            "urban" -> "🏙️"
            "historic" -> "🏛️"
            "water" -> "🌊"
            "social" -> "👥"
            "educational" -> "📚"
            else -> "🏆"
        }
    }
    
    /**
     * Treats 0.0 in either coordinate as unset, so a point on the equator or the prime meridian
     * also reports false.
     */
    fun hasLocation(): Boolean {
        return latitude != 0.0 && longitude != 0.0
    }
}
