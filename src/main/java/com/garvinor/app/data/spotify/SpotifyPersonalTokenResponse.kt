/*
 * Models a token response decoded with kotlinx.serialization, where any field may be absent.
 */
package com.garvinor.app.data.spotify

import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding succeed when any of these keys is missing.
 */
@Serializable
data class SpotifyPersonalTokenResponse(
    val accessToken: String? = null,
    val accessTokenExpirationTimestampMs: Long? = null,
    val isAnonymous: Boolean? = null,
    val clientId: String? = null
)
