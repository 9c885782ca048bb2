/*
 * Carries one user's position fix; speed, heading and altitude default to null.
 */
package com.belvadex.app.data.model

data class LocationUpdateRequest(
    val userId: Int,
    val latitude: Double,
    val longitude: Double,
    val accuracy: Double,
    val timestamp: Long,
    val speed: Double? = null,
    val heading: Double? = null,
    val altitude: Double? = null
)
