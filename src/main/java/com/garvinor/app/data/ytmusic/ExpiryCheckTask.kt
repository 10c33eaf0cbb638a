package com.garvinor.app.data.ytmusic

import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.generate.youtubeVideoIdOrNull
import kotlinx.coroutines.sync.Semaphore

/**
 * Single-track lookup path. Uses the tracked YouTube video ID if present;
 * otherwise searches and registers the result (or a back-off entry on miss).
 * Returns null while a back-off entry for the track has not yet expired.
 */
internal suspend fun YtMusicSyncManager.expiryCheck(
    track: GeneratedTrack,
    limiter: Semaphore,
    now: Long
): String? {
    val trackedId = track.youtubeVideoIdOrNull()
    if (trackedId != null) {
        return trackedId
    }

    // The permit is held across the search and released in finally, bounding concurrent searches
    // even when one throws.
    limiter.acquire()
    try {
        // Key is "name|artist" lowercased then trimmed, so "Song|Band " and "song|band" share one
        // back-off entry.
        val cacheKey = "${track.name}|${track.artist}".lowercase().trim()
        val expiryTime = expiries[cacheKey] ?: 0L
        // An absent key reads as 0, so a track never missed is always searched.
        if (now < expiryTime) {
            return null
        }

        val found = innerTube.searchTrack(track.name, track.artist)
        val videoId = found?.videoId
        if (videoId == null) {
            // Back off for six hours before searching this track again
            expiries[cacheKey] = now + 21_600_000L
        } else {
            // A hit clears any earlier back-off so a later miss starts a fresh six-hour window.
            expiries.remove(cacheKey)
        }
        return videoId
    } finally {
        limiter.release()
    }
}
