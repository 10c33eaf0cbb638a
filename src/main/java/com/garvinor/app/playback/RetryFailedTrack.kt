/*
 * Swaps the failed queue item for a fallback stream and resumes it at the saved position. After
 * confirming the request and current item are unchanged, it records the stream's quality, routing,
 * cache entry and learned video id, replaces the media item while keeping shuffle order, then
 * seeks, prepares, plays and preloads the next item.
 */
package com.garvinor.app.playback

import android.os.SystemClock

internal suspend fun MusicPlayer.retryFailedTrack(
    generation: Long,
    failedIndex: Int,
    failedMediaId: String?,
    fallbackStream: MusicPlayer.ResolvedStream,
    attempt: Int,
    currentTrack: PlayableTrack,
    currentPosition: Long
) {
    if (generation != playRequestGeneration.get()) return
    if (player.currentMediaItemIndex != failedIndex || player.currentMediaItem?.mediaId != failedMediaId) return
    // Keeps the replacement and seek inside the current queue bounds.
    if (failedIndex !in 0 until player.mediaItemCount) return

    registerPreparedStream(fallbackStream)
    publishResolvedQuality(fallbackStream, failedMediaId)
    applyDacRoutingFor(dacRateFor(fallbackStream))
    logStreamEvent("player-retry", fallbackStream, attempt)
    cacheCurrentTrackStream(fallbackStream)
    learnQueueVideoId(
        failedIndex,
        currentTrack,
        fallbackStream.youtubeCandidate?.videoId,
        fallbackStream.rematchedFromVideoId
    )
    replaceMediaItemPreservingShuffle(
        failedIndex,
        currentTrack.toMediaItem(fallbackStream)
    )
    lastSeekTargetMs = currentPosition
    lastSeekAtElapsedMs = SystemClock.elapsedRealtime()
    player.seekTo(failedIndex, currentPosition)
    player.prepare()
    player.play()
    preloadNextQueueItem(failedIndex)
    // Streams that are neither lossless nor Dolby Atmos get a later upgrade attempt; a null failed
    // id falls back to mediaIdKey.
    if (!fallbackStream.isLossless && fallbackStream.audioCodec != "DOLBY ATMOS") {
        scheduleQualityUpgrade(currentTrack, failedMediaId ?: mediaIdKey(currentTrack), generation, fallbackStream)
    }
}
