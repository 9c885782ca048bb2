/*
 * Holds a message and an Achievement, the same fields as CompletionResponse in reverse order.
 */
package com.belvadex.app.data.model

data class CreateAchievementResponse(
    val message: String,
    val achievement: Achievement
)
