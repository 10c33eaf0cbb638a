/*
 * Serializable response carrying a success flag and optional SimpTrack list.
 */
package com.garvinor.app.data.lyrics

import kotlinx.serialization.Serializable

/**
 * Absent fields decode to their defaults: false and null.
 */
@Serializable
internal data class SimpResponse(
    val success: Boolean = false,
    val data: List<SimpTrack>? = null
)
