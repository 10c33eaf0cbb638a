/*
 * Resolves a download stream for a candidate ID by delegating to innerTube.
 */
package com.garvinor.app.data.download

import com.garvinor.app.data.music.YouTubeAudioStream

internal suspend fun TrackDownloadManager.resolveOpusStream(candidateId: String): YouTubeAudioStream? =
    innerTube.resolveDownloadStream(candidateId)
