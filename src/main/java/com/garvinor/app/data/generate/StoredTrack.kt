/*
 * Serializable track record where only name and artist must be present when decoding.
 */
package com.garvinor.app.data.generate

import kotlinx.serialization.Serializable

@Serializable
data class StoredTrack(
    val name:   String,
    val artist: String,
    val url:    String = "",
    val image:  String? = null,
    val album:  String? = null
)
