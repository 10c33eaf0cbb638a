/*
 * Finds the local playlist ids that already contain a track matching the given one. Cached details
 * are checked first, and the network only when the cache gives no match.
 */
package com.garvinor.app.data.ytmusic

import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.generate.youtubeVideoIdOrNull
import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.data.playlist.SavedPlaylist
import kotlinx.coroutines.CoroutineScope

internal class DuplicatePlaylistIdsFinder(
    private val localIds: Set<Long>,
    private val track: GeneratedTrack,
    private val manager: YtMusicLibraryManager,
) : suspend CoroutineScope.() -> Set<Long> {
    override suspend fun CoroutineScope.invoke(): Set<Long> {
        if (localIds.isEmpty()) return emptySet()
        val videoId = track.youtubeVideoIdOrNull()
        // A best match is searched for only when the track lacks a video id, and it is passed to
        // every matches call, possibly null.
        val matchedTrack = if (videoId != null) null else manager.innerTube.findBestMatchOrNull(track.name, track.artist)
        return buildSet {
            localIds.forEach { id ->
                val localDetail = manager.details[id] ?: manager.readFromDiskCache(id)
                if (localDetail?.tracks.orEmpty().any { candidate -> manager.matches(candidate, track, matchedTrack) }) {
                    add(id)
                    // A cache hit settles the id, so no network request is made for it.
                    return@forEach
                }
                // Otherwise a fresh network detail is tried, then loadDetail; if both return null,
                // the id is left out.
                val remote = manager.refreshDetailFromNetwork(id) ?: manager.loadDetail(id)
                if (remote?.tracks.orEmpty().any { candidate -> manager.matches(candidate, track, matchedTrack) }) {
                    add(id)
                }
            }
        }
    }
}
