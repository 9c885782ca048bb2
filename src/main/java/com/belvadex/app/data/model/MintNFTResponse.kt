/*
 * Reports the mint outcome as a success flag, optional identifiers and a message.
 */
package com.belvadex.app.data.model

data class MintNFTResponse(
    val success: Boolean,
    val transactionHash: String? = null,
    val assetId: String? = null,
    val tokenId: String? = null,
    val message: String? = null
)
