/*
 * Pairs a non-null Achievement with a message string in a single response.
 */
package com.belvadex.app.data.model

data class CompletionResponse(
    val achievement: Achievement,
    val message: String
)
