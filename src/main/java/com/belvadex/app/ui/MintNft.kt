/*
 * Mints an achievement as an NFT by sending a request with its id through the shared API service,
 * then reports the outcome in a toast on the activity. Only a successful status with a body shows
 * the token id and reloads the latest achievement. Otherwise the HTTP code is logged, and a thrown
 * exception is logged with its message shown.
 */
package com.belvadex.app.ui

import android.util.Log
import android.widget.Toast
import com.belvadex.app.data.model.Achievement
import com.belvadex.app.data.model.MintNFTRequest
import com.belvadex.app.network.RetrofitClient

/**
 * MintNft - NFT minting functionality for MainActivity
 */

/**
 * Mint an achievement as an NFT
 */
suspend fun MainActivity.mintNftAndReload(achievement: Achievement) {
    try {
        val mintRequest = MintNFTRequest(achievement.id, null)
        val apiService = RetrofitClient.apiService
        val response = apiService.mintNFT(mintRequest)

        // A successful status with an empty body goes to the failure branch, so the non-null
        // assertion below cannot throw.
        if (response.isSuccessful && response.body() != null) {
            val nftResponse = response.body()!!
            Toast.makeText(
                this@mintNftAndReload,
                "NFT minted successfully! Token ID: ${nftResponse.tokenId ?: ""}",
                Toast.LENGTH_LONG
            ).show()
            loadLatestAchievement()
        } else {
            Log.e(MainActivity.TAG, "Failed to mint NFT: ${response.code()}")
            Toast.makeText(this@mintNftAndReload, "Failed to mint NFT", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        Log.e(MainActivity.TAG, "Error minting NFT", e)
        Toast.makeText(this@mintNftAndReload, "Error: ${e.message}", Toast.LENGTH_LONG).show()
    }
}
