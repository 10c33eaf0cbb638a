/*
 * Serializable lyrics record whose fields default to null, so absent keys still decode.
 */
package com.garvinor.app.data.lyrics

import kotlinx.serialization.Serializable

@Serializable
internal data class UnisonEntry(
    val lyrics: String? = null,
    val format: String? = null,
    val syncType: String? = null,
)
