/*
 * Asks to mint for one achievement; the wallet address may be omitted.
 */
package com.belvadex.app.data.model

data class MintNFTRequest(
    val achievementId: String,
    val walletAddress: String? = null
)
