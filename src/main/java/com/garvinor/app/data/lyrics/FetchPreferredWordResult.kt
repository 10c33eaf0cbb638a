/*
 * Passes every argument, in the same order, to LyricsRepository's fetchPreferredWord and returns
 * its nullable Success result unchanged, adding no logic of its own.
 */
package com.garvinor.app.data.lyrics

import com.garvinor.app.data.local.LyricsProvider

private suspend fun LyricsRepository.fetchPreferredWordResult(
    provider: LyricsProvider,
    title: String,
    artist: String,
    album: String?,
    durationSeconds: Int?,
    effectiveVideoId: String,
    recordingIsrc: String?,
    cloudHit: BiniHit?,
): LyricsResult.Success? = fetchPreferredWord(
    provider,
    title,
    artist,
    album,
    durationSeconds,
    effectiveVideoId,
    recordingIsrc,
    cloudHit,
)
