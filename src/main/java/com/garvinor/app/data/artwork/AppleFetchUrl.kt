/*
 * Looks up an artwork URL for a track through the repository's itunes client.
 */
package com.garvinor.app.data.artwork

internal suspend fun ArtworkRepository.appleFetchUrl(name: String, artist: String): String? =
    itunes.fetchArtworkUrl(name, artist)
