/*
 * User record whose snake_case JSON keys map onto camelCase properties through Gson's
 * SerializedName annotations.
 */
package com.belvadex.app.data.model

import com.google.gson.annotations.SerializedName

data class User(
    val id: String,
    val email: String,
    val username: String,
    @SerializedName("avatar_url") val avatarUrl: String?,
    @SerializedName("wallet_address") val walletAddress: String?,
    val location: String?,
    @SerializedName("total_achievements") val totalAchievements: Int = 0,
    @SerializedName("total_points") val totalPoints: Int = 0,
    val level: Int = 1,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("updated_at") val updatedAt: String?
)
