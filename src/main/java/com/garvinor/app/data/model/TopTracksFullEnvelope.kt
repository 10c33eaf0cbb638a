/*
 * Wraps a top-tracks response; the body, error and message each stay null when their key is
 * absent.
 */
package com.garvinor.app.data.model

import kotlinx.serialization.Serializable

@Serializable
data class TopTracksFullEnvelope(
    val toptracks: TopTracksFullBody? = null,
    val error: Int? = null,
    val message: String? = null,
)
