/*
 * Holds a challenge's completion and minted-NFT counts, which toChallenge does not carry over.
 */
package com.belvadex.app.data.model

data class ApiStats(
    val completions: Int,
    val nftsMinted: Int
)
