/*
 * Kotlinx-serialization model of a client-token reply; every field defaults to null, so a reply
 * missing any key still decodes.
 */
package com.garvinor.app.data.spotify

import kotlinx.serialization.Serializable

@Serializable
data class ClientTokenResponse(
    val response_type: String? = null,
    val granted_token: GrantedToken? = null,
) {
    @Serializable
    data class GrantedToken(
        val token: String? = null,
        val expires_after_seconds: Long? = null,
        val refresh_after_seconds: Long? = null,
    )
}
