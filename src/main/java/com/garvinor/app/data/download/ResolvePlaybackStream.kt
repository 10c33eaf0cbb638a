package com.garvinor.app.data.download

import com.garvinor.app.data.music.YouTubeAudioStream

/**
 * Prefers a cached stream and re-resolves only if the cache holds nothing.
 */
internal suspend fun TrackDownloadManager.resolvePlaybackStream(candidateId: String): YouTubeAudioStream? =
    innerTube.peekCachedStream(candidateId) ?: innerTube.resolveAudioStream(candidateId)
