/*
 * Row shape of the achievements table; metadata is stored as JSON text through Converters.
 */
package com.belvadex.app.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "achievements")
data class AchievementEntity(
    @PrimaryKey val id: Int,
    val userId: Int,
    val type: String,
    val title: String,
    val description: String,
    val completedAt: String,
    val latitude: Double,
    val longitude: Double,
    val metadata: Map<String, Any>?,
    val nftTxId: String?,
    val isVerified: Boolean,
    val verificationScore: Double?,
    val cachedAt: Long = System.currentTimeMillis()
)
