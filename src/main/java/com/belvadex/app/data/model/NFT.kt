/*
 * Describes one NFT tied to an achievement and a user, with mint identifiers and timestamps
 * optional.
 */
package com.belvadex.app.data.model

data class NFT(
    val id: String,
    val name: String? = null,
    val achievementId: String,
    val achievementName: String,
    val userId: String,
    val status: String,
    val tokenId: String? = null,
    val assetId: String? = null,
    val transactionHash: String? = null,
    val imageUrl: String? = null,
    val metadata: Map<String, Any>? = null,
    val estimatedValue: Double? = null,
    val createdAt: String? = null,
    val mintedAt: String? = null,
    val walletAddress: String? = null
)
