/*
 * Deserializes a search reply; missing success or results default to false and null.
 */
package com.garvinor.app.data.qobuz

import kotlinx.serialization.Serializable

@Serializable
data class QobuzSearchResponse(
    val success: Boolean = false,
    val results: QobuzSearchResults? = null,
)
