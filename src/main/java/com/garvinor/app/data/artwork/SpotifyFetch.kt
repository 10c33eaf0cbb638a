/*
 * Forwards a Spotify artwork lookup for a track to the repository's fetchSpotify.
 */
package com.garvinor.app.data.artwork

private suspend fun ArtworkRepository.spotifyFetch(name: String, artist: String): String? =
    fetchSpotify(name, artist)
