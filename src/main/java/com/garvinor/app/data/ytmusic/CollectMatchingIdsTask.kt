/*
 * Resolves the track once, then checks each id's playlist: the memory map first, then the disk
 * cache (both on the IO dispatcher), then loadDetail, keeping the ids where any stored track
 * matches.
 */
package com.garvinor.app.data.ytmusic

import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.generate.youtubeVideoIdOrNull
import com.garvinor.app.data.music.YouTubeMusicTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Returns the ids among [ids] whose playlist contains [track], loading a
 * playlist when it is not cached.
 */
internal suspend fun YtMusicLibraryManager.collectMatchingIds(
    ids: Set<Long>,
    track: GeneratedTrack
): Collection<Long> {
    if (ids.isEmpty()) return emptyList()

    val directId = track.youtubeVideoIdOrNull()
    // A search runs only when the track carries no video ID, so a tracked track never costs a
    // network lookup.
    val searchHit: YouTubeMusicTrack? = if (directId == null) {
        innerTube.searchTrack(track.name, track.artist)
    } else {
        null
    }
    // With neither an ID nor a search hit nothing can match, so every playlist is skipped.
    if (directId == null && searchHit == null) return emptyList()

    val result = mutableSetOf<Long>()
    for (id in ids) {
        val playlist = withContext(Dispatchers.IO) { details[id] ?: readFromDiskCache(id) }
            ?: loadDetail(id)
        if (playlist == null || playlist.tracks.isEmpty()) continue
        var hit = false
        for (candidate in playlist.tracks) {
            if (candidate.matches(track, searchHit)) {
                hit = true
                break
            }
        }
        if (hit) {
            result.add(id)
        }
    }
    return result
}
