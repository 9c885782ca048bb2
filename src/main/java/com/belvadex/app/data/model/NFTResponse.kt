/*
 * Wraps a list of NFTs with pagination, which is null when not sent.
 */
package com.belvadex.app.data.model

data class NFTResponse(
    val nfts: List<NFT>,
    val pagination: Pagination? = null
)
