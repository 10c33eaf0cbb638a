package com.garvinor.app.playback

import com.garvinor.app.playback.MusicPlayer.ResolvedStream

/** The normal path: the resolved stream is swapped over the placeholder item. */
internal fun MusicPlayer.resolveQueueItemLossless(
    requestGen: Long,
    idx: Int,
    expectedMediaId: String,
    resolved: ResolvedStream,
    nextTrack: PlayableTrack,
) {
    // Skip if a newer play request has superseded this one.
    if (requestGen != playRequestGeneration.get()) return
    // The queue may have shifted under idx while resolving; skip if the item there
    // is no longer the expected one.
    if (idx < 0 || idx >= player.mediaItemCount) return
    // The item at idx is compared by mediaId because inserts or removals while resolving can move
    // a different track into that slot.
    if (player.getMediaItemAt(idx).mediaId != expectedMediaId) return

    registerPreparedStream(resolved)
    // Stage the quality under every key the item may be looked up by.
    stagePendingQuality(expectedMediaId, resolved)
    stagePendingQuality(mediaIdKey(nextTrack), resolved)
    nextTrack.videoId?.let { stagePendingQuality(it, resolved) }
    // The quality is staged before the item is replaced so lookups during the swap already find
    // it.
    publishResolvedQuality(resolved, expectedMediaId)
    applyDacRoutingFor(resolved.dacRateFor())
    logStreamEvent("queue-prepare", resolved, 0)
    cacheCurrentTrackStream(resolved)
    // Record the resolved videoId before the item is replaced.
    learnQueueVideoId(
        index          = idx,
        original       = nextTrack,
        resolved       = resolved.youtubeCandidate?.videoId,
        rematchVideoId = resolved.rematchedFromVideoId,
    )
    // Swap the item in place so the player ends up playing the verified stream.
    replaceMediaItemPreservingShuffle(
        idx,
        nextTrack.toMediaItem(resolved),
    )
    // Playback is taken over only after the verified item is in place at idx.
    takeOverPlayback(idx, expectedMediaId)
    enrichUpcomingQueue(idx)
    // Upgrade only if the initial resolve didn't already land on lossless or Dolby Atmos.
    if (!resolved.isLossless && resolved.audioCodec != "DOLBY ATMOS") {
        // The request generation is passed so a superseded request's upgrade can be recognised.
        scheduleQualityUpgrade(nextTrack, expectedMediaId, requestGen, resolved)
    }
    // Preloading and recommendations wait until startup has settled.
    scheduleStartupFollowUp {
        // Preloading uses idx, which takeOverPlayback has just made the current item.
        preloadNextQueueItem(idx)
        scheduleDeferredRecommendations()
    }
}
