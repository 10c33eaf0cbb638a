package com.garvinor.app.data.lyrics

import kotlinx.serialization.Serializable

/**
 * Decoded response envelope; both fields default to null when absent.
 */
@Serializable
internal data class UnisonResponse(
    val success: Boolean? = null,
    val data: UnisonEntry? = null,
)
