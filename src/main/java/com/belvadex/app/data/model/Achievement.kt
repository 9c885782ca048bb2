/*
 * Holds one completed achievement and derives display values from its raw fields. The type string
 * picks an emoji and a title, with a default for unknown types. Metadata may be a map or a JSON
 * string and is turned into a map only when asked. Minting state comes from the nested NFT data's
 * transaction id. Every nested class is Serializable, so the whole object graph can go through
 * Java serialization.
 */
package com.belvadex.app.data.model

import java.io.Serializable
import org.json.JSONObject

/**
 * Completed achievement with full details and optional NFT information
 */
data class Achievement(
    val id: String,
    val type: String,
    val title: String,
    val description: String,
    val completedAt: String,
    val location: LocationData?,
    val metadata: Any?,
    val verification: VerificationData,
    val challenge: ChallengeReference?,
    val nft: NFTData
) : Serializable {
    
    /**
     * Get type emoji for UI display
     */
    fun getTypeEmoji(): String {
        // Matching is exact and case-sensitive, so "Trail" falls through to the default emoji.
        return when (type) {
            "trail" -> "\ud83e\udd7e"
            "summit" -> "\u26f0\ufe0f"
            "landmark" -> "\ud83c\udff0"
            "adventure" -> "\ud83d\uddfa\ufe0f"
            "lake" -> "\ud83c\udfde\ufe0f"
            "swimming" -> "\ud83c\udfca"
            "educational" -> "\ud83d\udcda"
            "historic" -> "\ud83c\udfdb\ufe0f"
            "nature" -> "\ud83c\udf3f"
            "social" -> "\ud83d\udc65"
            "challenge" -> "\ud83c\udfaf"
            "discovery" -> "\ud83d\udd0d"
            else -> "\ud83c\udfc6"
        }
    }
    
    /**
     * Get type name for display
     */
    fun getTypeName(): String {
        // Uses the same keys as getTypeEmoji, so a new type must be added to both.
        return when (type) {
            "trail" -> "Trail Blazer"
            "summit" -> "Summit Conqueror"
            "landmark" -> "Landmark Discoverer"
            "adventure" -> "Active Achievement"
            "lake" -> "Lake Explorer"
            "swimming" -> "Swimming Champion"
            "educational" -> "Educational Achievement"
            "historic" -> "Historic Achievement"
            "nature" -> "Nature Guardian"
            "social" -> "Social Achievement"
            "challenge" -> "Challenge Achievement"
            "discovery" -> "Discovery Achievement"
            else -> "Achievement"
        }
    }
    
    /**
     * Check if achievement has location data
     */
    fun hasLocation(): Boolean {
        // Either coordinate being exactly 0.0 counts as missing, so latitude 0.0 with longitude
        // 12.5 returns false.
        return location != null && location.latitude != 0.0 && location.longitude != 0.0
    }
    
    /**
     * Check if achievement has NFT
     */
    fun hasNFT(): Boolean {
        return nft.isMinted()
    }
    
    /**
     * Get metadata as Map, parsing it from a JSON string if needed
     */
    @Suppress("UNCHECKED_CAST")
    fun getMetadataAsMap(): Map<String, Any>? {
        // The map cast is unchecked, so a map with non-String keys passes through as is. Any type
        // other than Map or String yields null.
        return when (metadata) {
            is Map<*, *> -> metadata as? Map<String, Any>
            is String -> {
                try {
                    // Malformed JSON throws here and is caught below.
                    val jsonObject = JSONObject(metadata)
                    // LinkedHashMap keeps keys in the order JSONObject.keys() returns them.
                    val map = LinkedHashMap<String, Any>()
                    // Values are stored as JSONObject.get returns them, so nested objects and
                    // arrays stay JSONObject or JSONArray.
                    jsonObject.keys().forEach { key ->
                        map[key] = jsonObject.get(key)
                    }
                    map
                } catch (e: Exception) {
                    null
                }
            }
            else -> null
        }
    }
    
    data class LocationData(
        val latitude: Double,
        val longitude: Double,
        val altitude: Double?
    ) : Serializable
    
    data class VerificationData(
        val isVerified: Boolean,
        val score: Double?
    ) : Serializable
    
    data class ChallengeReference(
        val id: String,
        val name: String
    ) : Serializable
    
    /**
     * All fields may be null, and the minting checks read only transactionId.
     */
    data class NFTData(
        val transactionId: String?,
        val assetId: String?,
        val mintedAt: String?,
        val status: String?
    ) : Serializable {
        /**
         * Check if NFT is minted
         */
        fun isMinted(): Boolean = !transactionId.isNullOrEmpty()
        
        /**
         * Check if NFT can be minted
         */
        fun canMint(): Boolean = transactionId.isNullOrEmpty()
        
        /**
         * Get status display text
         */
        fun getMintStatus(): String {
            // The result depends only on transactionId, and the status and mintedAt fields are not
            // read.
            return when {
                isMinted() -> "Minted"
                canMint() -> "Ready to Mint"
                else -> "Pending"
            }
        }
    }
}
