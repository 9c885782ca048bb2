/*
 * Row shape of the challenges table, keyed by a string id, with metadata stored as JSON through
 * Converters.
 */
package com.belvadex.app.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * cachedAt defaults to construction time; rows read back keep their stored value.
 */
@Entity(tableName = "challenges")
data class ChallengeEntity(
    @PrimaryKey val id: String,
    val name: String,
    val type: String,
    val description: String,
    val latitude: Double,
    val longitude: Double,
    val radius: Double,
    val difficulty: String,
    val duration: Int,
    val points: Int,
    val metadata: Map<String, Any>?,
    val isActive: Boolean,
    val createdBy: String?,
    val createdAt: String?,
    val updatedAt: String?,
    val cachedAt: Long = System.currentTimeMillis()
)
