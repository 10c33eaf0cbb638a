/*
 * Builds a track pool from liked songs and all saved playlists, keeping only tracks with a
 * non-blank name and artist.
 */
package com.garvinor.app.data.feed

import com.garvinor.app.data.generate.GeneratedTrack

internal class FeedLocalLibraryDef(
    private val repository: FeedRepository,
) {
    suspend operator fun invoke(): List<GeneratedTrack> = runCatching {
        val liked = repository.playlistRepository.getLikedSongs()?.tracks.orEmpty()
        // Liked tracks precede these, so distinctBy keeps the liked copy when a key repeats.
        val fromPlaylists = repository.playlistRepository.getAll().flatMap { it.tracks }
        (liked + fromPlaylists)
            .filter { it.name.isNotBlank() && it.artist.isNotBlank() }
            .distinctBy { it.key }
    }.getOrDefault(emptyList())
}
