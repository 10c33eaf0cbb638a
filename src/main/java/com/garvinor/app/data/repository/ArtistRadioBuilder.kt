/*
 * Builds an artist radio queue: it finds a seed video id, fetches related tracks for it, and
 * returns the seed track followed by those tracks with duplicates removed.
 */
package com.garvinor.app.data.repository

import com.garvinor.app.playback.PlayableTrack

internal class ArtistRadioBuilder(
    private val artistName: String,
    private val seedTrack: PlayableTrack?,
    private val repository: ArtistRepository,
) {
    suspend fun build(): List<PlayableTrack> {
        val cleanName = artistName.trim()
        // With no usable seed id, this takes the first of five search hits whose artist contains,
        // or is contained in, the name (ignoring case); a failed search yields null.
        val seedVideoId = seedTrack?.videoId?.takeIf { it.isNotBlank() }
            ?: runCatching {
                repository.innerTube.searchSongs("$cleanName songs", 5, false)
                    .firstOrNull {
                        it.artist.contains(cleanName, ignoreCase = true) ||
                            cleanName.contains(it.artist, ignoreCase = true)
                    }
                    ?.videoId
            }.getOrNull()

        // This fetches up to 30 related items; a missing seed or a failed lookup gives an empty
        // list.
        val related = seedVideoId
            ?.takeIf { it.isNotBlank() }
            ?.let { runCatching { repository.relatedGraph.relatedFor(it, 30, false, true) }.getOrDefault(emptyList()) }
            .orEmpty()
            .map {
                PlayableTrack(
                    title = it.title,
                    artist = it.artist,
                    album = it.album,
                    artworkUrl = it.artworkUrl,
                    videoId = it.videoId.takeIf(String::isNotBlank),
                )
            }

        // Tracks are deduplicated by video id, or by title when the id is null; the first one
        // wins, so the seed stays first.
        return listOfNotNull(seedTrack)
            .plus(related)
            .distinctBy { it.videoId ?: it.title }
    }
}
