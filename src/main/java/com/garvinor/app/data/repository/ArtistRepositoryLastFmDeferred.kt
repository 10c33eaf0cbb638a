/*
 * Wraps fetchLastFmArtistInfo so any thrown failure yields null rather than propagating.
 */
package com.garvinor.app.data.repository

internal suspend fun ArtistRepository.fetchLastFmArtistMeta(cleanName: String): ArtistRepository.LastFmArtistMeta? = runCatching {
    fetchLastFmArtistInfo(cleanName)
}.getOrNull()
