package com.belvadex.app.data.model

/**
 * firstName and lastName may be null; AuthRepository.register sends neither.
 */
data class RegisterRequest(
    val username: String,
    val email: String,
    val password: String,
    val firstName: String?,
    val lastName: String?
)
