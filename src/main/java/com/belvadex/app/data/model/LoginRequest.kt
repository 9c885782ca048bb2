/*
 * Body that ApiService.login sends to auth/login: an email and a password.
 */
package com.belvadex.app.data.model

data class LoginRequest(
    val email: String,
    val password: String
)
