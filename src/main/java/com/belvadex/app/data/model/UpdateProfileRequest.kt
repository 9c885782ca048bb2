/*
 * Profile fields to send for a change; every field is nullable.
 */
package com.belvadex.app.data.model

data class UpdateProfileRequest(
    val firstName: String?,
    val lastName: String?,
    val bio: String?,
    val avatarUrl: String?
)
