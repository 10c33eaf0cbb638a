/*
 * Wraps the "topartists" key of a response, which stays null when the key is missing.
 */
package com.garvinor.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class TopArtistsEnvelope(
    val topartists: TopArtistsBody? = null,
)
