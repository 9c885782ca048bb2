/*
 * Groups a token and a refresh token with a User in one response object.
 */
package com.belvadex.app.data.model

data class AuthResponse(
    val token: String,
    val refreshToken: String,
    val user: User
)
