package com.garvinor.app.data.qobuz

import kotlinx.serialization.Serializable

/**
 * Qobuz track search results.
 * Response shape: {"success":true,"results":{"tracks":{...}}}
 */
@Serializable
data class QobuzSearchResults(
    val tracks: QobuzTrackList? = null,
)
