package com.garvinor.app.playback

import com.garvinor.app.playback.MusicPlayer.ResolvedStream

/**
 * Fallback path: play the YouTube stream now, cache the current track, and schedule a
 * quality upgrade in case a lossless stream becomes resolvable later.
 */
internal fun MusicPlayer.resolveQueueItemYtFallback(
    requestGen: Long,
    idx: Int,
    expectedMediaId: String,
    ytFallback: ResolvedStream,
    nextTrack: PlayableTrack,
) {
    // The same generation, bounds and mediaId guards as the lossless path keep a stale resolve
    // from replacing the wrong item.
    if (requestGen != playRequestGeneration.get()) return
    if (idx < 0 || idx >= player.mediaItemCount) return
    if (player.getMediaItemAt(idx).mediaId != expectedMediaId) return

    registerPreparedStream(ytFallback)
    stagePendingQuality(expectedMediaId, ytFallback)
    stagePendingQuality(mediaIdKey(nextTrack), ytFallback)
    nextTrack.videoId?.let { stagePendingQuality(it, ytFallback) }
    publishResolvedQuality(ytFallback, expectedMediaId)
    applyDacRoutingFor(ytFallback.dacRateFor())
    logStreamEvent("queue-prepare-yt-fallback", ytFallback, 0)
    cacheCurrentTrackStream(ytFallback)
    // Swap in the YouTube fallback stream until an upgrade lands.
    replaceMediaItemPreservingShuffle(
        idx,
        nextTrack.toMediaItem(ytFallback),
    )
    takeOverPlayback(idx, expectedMediaId)
    enrichUpcomingQueue(idx)
    // Unlike the lossless path, recommendations and preloading start right away instead of waiting
    // for startup to settle.
    scheduleDeferredRecommendations()
    preloadNextQueueItem(idx)
    // The upgrade is always scheduled here because a fallback stream is never treated as final
    // quality.
    scheduleQualityUpgrade(nextTrack, expectedMediaId, requestGen, ytFallback)
}
