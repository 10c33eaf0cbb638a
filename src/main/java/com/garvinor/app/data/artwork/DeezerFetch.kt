/*
 * Delegates a Deezer artwork lookup for a track to the repository's fetchDeezer.
 */
package com.garvinor.app.data.artwork

internal suspend fun ArtworkRepository.deezerFetch(name: String, artist: String): String? =
    fetchDeezer(name, artist)
