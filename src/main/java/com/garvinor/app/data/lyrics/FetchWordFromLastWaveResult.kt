/*
 * Forwards its six arguments unchanged to fetchWordFromLastWave, keeping recordingIsrc before
 * effectiveVideoId, and returns that call's nullable Success result.
 */
package com.garvinor.app.data.lyrics

private suspend fun LyricsRepository.fetchWordFromLastWaveResult(
    title: String,
    artist: String,
    album: String?,
    durationSeconds: Int?,
    recordingIsrc: String?,
    effectiveVideoId: String,
): LyricsResult.Success? = fetchWordFromLastWave(
    title,
    artist,
    album,
    durationSeconds,
    recordingIsrc,
    effectiveVideoId,
)
