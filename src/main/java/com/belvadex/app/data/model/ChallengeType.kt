/*
 * Pairs a challenge type value with a label and an emoji string.
 */
package com.belvadex.app.data.model

data class ChallengeType(
    val value: String,
    val label: String,
    val emoji: String
)
