/*
 * Returns the local playlist ids whose cached details already hold a track like the given one,
 * looking only in memory and the disk cache and never the network.
 */
package com.garvinor.app.data.ytmusic

import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.generate.youtubeVideoIdOrNull
import com.garvinor.app.data.playlist.SavedPlaylist
import kotlinx.coroutines.CoroutineScope

internal class CachedDuplicatePlaylistIdsFinder(
    private val localIds: Set<Long>,
    private val track: GeneratedTrack,
    private val manager: YtMusicLibraryManager,
) : suspend CoroutineScope.() -> Set<Long> {
    override suspend fun CoroutineScope.invoke(): Set<Long> {
        if (localIds.isEmpty()) return emptySet()
        val videoId = track.youtubeVideoIdOrNull()
        return buildSet {
            localIds.forEach { id ->
                val detail = manager.details[id] ?: manager.readFromDiskCache(id) ?: return@forEach
                if (detail.tracks.orEmpty().any { candidate ->
                        val candidateVideoId = candidate.youtubeVideoIdOrNull()
                        // && binds tighter than ||, so a candidate matches on equal non-null video
                        // ids, on equal keys, or on name and artist both equal ignoring case; a
                        // same name with another artist fails.
                        videoId != null && candidateVideoId != null && candidateVideoId == videoId ||
                            candidate.key == track.key ||
                            candidate.name.equals(track.name, true) &&
                            candidate.artist.equals(track.artist, true)
                    }
                ) {
                    add(id)
                }
            }
        }
    }
}
