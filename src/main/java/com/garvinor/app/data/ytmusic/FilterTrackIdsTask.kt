/*
 * Uses the same matching as collectMatchingIds but reads only the memory map and disk cache and
 * never calls loadDetail, so ids with no cached playlist are left out of the result.
 */
package com.garvinor.app.data.ytmusic

import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.generate.youtubeVideoIdOrNull
import com.garvinor.app.data.music.YouTubeMusicTrack

/**
 * Returns the ids among [ids] whose cached (in memory or on disk) playlist
 * already contains [track].
 */
internal suspend fun YtMusicLibraryManager.filterTrackIds(
    ids: Set<Long>,
    track: GeneratedTrack
): Collection<Long> {
    if (ids.isEmpty()) return emptyList()

    val directId = track.youtubeVideoIdOrNull()
    // The search happens once per call, before the loop, and only when there is no tracked video
    // ID.
    val searchHit: YouTubeMusicTrack? = if (directId == null) {
        innerTube.searchTrack(track.name, track.artist)
    } else {
        null
    }
    if (directId == null && searchHit == null) return emptyList()

    val result = mutableSetOf<Long>()
    for (id in ids) {
        val playlist = details[id] ?: readFromDiskCache(id)
        // A missing or empty playlist cannot contain the track, so it is skipped.
        if (playlist == null || playlist.tracks.isEmpty()) continue
        var hit = false
        for (t in playlist.tracks) {
            if (t.matches(track, searchHit)) {
                hit = true
                break
            }
        }
        if (hit) result.add(id)
    }
    return result
}
