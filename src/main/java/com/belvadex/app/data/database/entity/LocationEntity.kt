package com.belvadex.app.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One recorded fix. The id is generated on insert; timestamp is in milliseconds.
 */
@Entity(tableName = "locations")
data class LocationEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val userId: Int,
    val latitude: Double,
    val longitude: Double,
    val timestamp: Long,
    val accuracy: Double,
    val speed: Double?,
    val heading: Double?,
    val altitude: Double?
)
