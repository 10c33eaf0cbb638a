/*
 * Forwards title, artist, album and duration to fetchWordFromUnison, returning its result.
 */
package com.garvinor.app.data.lyrics

private suspend fun LyricsRepository.fetchWordFromUnisonResult(
    title: String,
    artist: String,
    album: String?,
    durationSeconds: Int?,
): LyricsResult.Success? = fetchWordFromUnison(title, artist, album, durationSeconds)
