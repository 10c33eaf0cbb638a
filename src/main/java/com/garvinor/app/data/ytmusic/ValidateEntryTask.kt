package com.garvinor.app.data.ytmusic

import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.generate.youtubeVideoIdOrNull
import com.garvinor.app.data.music.YouTubeMusicTrack

/**
 * Decides whether [track] should be added to [playlistId] and adds it to
 * YouTube Music if so. Returns true only when the track was actually added.
 *
 * Skips when:
 *   - the playlist isn't found or has no remote playlist ID,
 *   - we can't resolve a YouTube video ID,
 *   - [skipCountCheck] is false AND the remote track count is unknown,
 *     the cached tracks are fewer than the remote count,
 *     OR the cached tracks already contain the track.
 */
internal suspend fun YtMusicLibraryManager.validateEntry(
    playlistId: Long,
    track: GeneratedTrack,
    skipCountCheck: Boolean
): Boolean {
    val playlist = loadDetail(playlistId) ?: return false

    val directId = track.youtubeVideoIdOrNull()
    val searchHit: YouTubeMusicTrack? = if (directId == null) {
        innerTube.searchTrack(track.name, track.artist)
    } else {
        null
    }
    // A direct ID skips the search entirely; searchHit stays null then, so matches() gets no
    // search result to compare.
    val videoId = directId ?: searchHit?.videoId ?: return false

    if (!skipCountCheck) {
        val remoteCount = playlist.remoteTrackCount ?: return false
        // A cache holding fewer tracks than the remote count is treated as incomplete, so
        // duplicates can't be ruled out and the add is skipped.
        if (playlist.tracks.size < remoteCount) {
            return false
        }
        if (playlist.tracks.any { it.matches(track, searchHit) }) {
            return false
        }
    }

    val remoteId = playlist.remotePlaylistId ?: return false
    val added = innerTube.addToPlaylist(remoteId, listOf(videoId))
    if (added) {
        // After a successful add, every cached copy of the playlist is dropped so the next read
        // reloads it with the new track.
        forgetDetail(playlistId)
        // With no known remote count the cached size stands in, e.g. 12 cached tracks records 13.
        val remoteCount = playlist.remoteTrackCount ?: playlist.tracks.size
        updateCount(remoteId, remoteCount + 1)
    }
    return added
}
