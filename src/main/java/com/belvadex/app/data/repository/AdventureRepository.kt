package com.belvadex.app.data.repository

import com.belvadex.app.data.database.entity.ChallengeEntity
import com.belvadex.app.data.database.entity.LocationEntity
import com.belvadex.app.data.database.entity.UserEntity
import com.belvadex.app.data.model.ApiChallenge
import com.belvadex.app.data.model.Challenge
import com.belvadex.app.data.model.LocationUpdateRequest
import com.belvadex.app.data.model.User

/**
 * Field-for-field copy, mirrored by toUser below; a new field must be added to both or it is lost
 * on the round trip.
 */
internal fun User.toUserEntity() = UserEntity(
    id = id,
    email = email,
    username = username,
    avatarUrl = avatarUrl,
    walletAddress = walletAddress,
    location = location,
    totalAchievements = totalAchievements,
    totalPoints = totalPoints,
    level = level,
    createdAt = createdAt,
    updatedAt = updatedAt,
)

internal fun UserEntity.toUser() = User(
    id = id,
    email = email,
    username = username,
    avatarUrl = avatarUrl,
    walletAddress = walletAddress,
    location = location,
    totalAchievements = totalAchievements,
    totalPoints = totalPoints,
    level = level,
    createdAt = createdAt,
    updatedAt = updatedAt,
)

private fun Challenge.toChallengeEntity() = ChallengeEntity(
    id = id,
    name = name,
    type = type,
    description = description,
    latitude = latitude,
    longitude = longitude,
    radius = radius,
    difficulty = difficulty,
    duration = duration,
    points = points,
    metadata = metadata,
    isActive = isActive,
    createdBy = createdBy,
    createdAt = createdAt,
    updatedAt = updatedAt,
)

/**
 * Copies every column back, so a Challenge stored via toChallengeEntity returns with the same
 * values.
 */
internal fun ChallengeEntity.toChallenge() = Challenge(
    id = id,
    name = name,
    type = type,
    description = description,
    latitude = latitude,
    longitude = longitude,
    radius = radius,
    difficulty = difficulty,
    duration = duration,
    points = points,
    metadata = metadata,
    isActive = isActive,
    createdBy = createdBy,
    createdAt = createdAt,
    updatedAt = updatedAt,
)

/**
 * Location fields are flattened into the row; difficulty, duration and isActive are fixed values,
 * and updatedAt reuses createdAt.
 */
private fun ApiChallenge.toChallengeEntity() = ChallengeEntity(
    id = id,
    name = name,
    type = type,
    description = description,
    latitude = location.latitude,
    longitude = location.longitude,
    radius = location.radius,
    difficulty = "easy",
    duration = 60,
    points = stats?.completions ?: 100,
    metadata = metadata,
    isActive = true,
    createdBy = createdBy,
    createdAt = createdAt,
    updatedAt = createdAt,
)

internal fun LocationUpdateRequest.toLocationEntity() = LocationEntity(
    userId = userId,
    latitude = latitude,
    longitude = longitude,
    timestamp = timestamp,
    accuracy = accuracy,
    speed = speed,
    heading = heading,
    altitude = altitude,
)
