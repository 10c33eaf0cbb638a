/*
 * Forwards the video id and duration to fetchWordFromYouTubeCaptions, returning its result.
 */
package com.garvinor.app.data.lyrics

private suspend fun LyricsRepository.fetchWordFromYouTubeCaptionsResult(
    effectiveVideoId: String,
    durationSeconds: Int?,
): LyricsResult.Success? = fetchWordFromYouTubeCaptions(effectiveVideoId, durationSeconds)
