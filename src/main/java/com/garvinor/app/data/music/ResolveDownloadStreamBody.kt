/*
 * Rejects blank video ids, then resolves the audio stream as if the network were metered.
 */
package com.garvinor.app.data.music

internal suspend fun InnerTubeMusicApi.resolveDownloadStreamBody(videoId: String): YouTubeAudioStream {
    require(videoId.isNotBlank()) { "Missing YouTube Music video id" }
    return streamExtractor.resolveAudioStream(videoId, networkMetered = true)
}
