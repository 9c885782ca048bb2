/*
 * Holds a challenge's coordinates and radius, which toChallenge flattens into Challenge.
 */
package com.belvadex.app.data.model

data class ApiLocation(
    val latitude: Double,
    val longitude: Double,
    val radius: Double
)
