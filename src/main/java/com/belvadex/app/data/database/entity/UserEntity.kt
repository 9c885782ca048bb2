package com.belvadex.app.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The server's user, keyed by its id. firstName, lastName and steps are local columns that the
 * User model does not carry, so toUserEntity leaves them at their defaults.
 */
@Entity(tableName = "users")
data class UserEntity(
    @PrimaryKey val id: String,
    val email: String,
    val username: String,
    val avatarUrl: String?,
    val walletAddress: String?,
    val location: String?,
    val totalAchievements: Int,
    val totalPoints: Int,
    val level: Int,
    val createdAt: String?,
    val updatedAt: String?,
    val firstName: String? = null,
    val lastName: String? = null,
    val steps: Int = 0
)
