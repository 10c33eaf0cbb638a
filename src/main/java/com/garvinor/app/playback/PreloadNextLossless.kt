package com.garvinor.app.playback

import com.garvinor.app.playback.MusicPlayer.ResolvedStream
import com.garvinor.app.playback.resolve.TrackIdentity

/**
 * Registers the lossless stream resolved for the next queue item and swaps it into the queue,
 * so the transition to it can start without another resolve.
 */
internal fun MusicPlayer.preloadNextLossless(
    identity: TrackIdentity,
    nextIndex: Int,
    losslessResolved: ResolvedStream,
) {
    // If the user already skipped to this track, the main resolve path owns it now.
    if (streamResolver.playback.requested != identity) {
        // The index may have gone stale while the stream was resolving, so it is bounds-checked
        // against the live queue before use.
        val nextTrack = if (nextIndex in 0 until player.mediaItemCount) {
            player.getMediaItemAt(nextIndex).toPlayableTrack()
        } else {
            null
        } ?: return
        // Swap only if the slot still holds this track and it is not already playing, since
        // replacing the current item would interrupt playback.
        if (nextTrack.videoId == identity.youtubeVideoId &&
            nextIndex != player.currentMediaItemIndex
        ) {
            registerPreparedStream(losslessResolved)
            // Stage the quality under both the media-id key and the videoId so either lookup finds
            // it.
            stagePendingQuality(mediaIdKey(nextTrack), losslessResolved)
            nextTrack.videoId?.let { stagePendingQuality(it, losslessResolved) }

            replaceMediaItemPreservingShuffle(
                nextIndex,
                nextTrack.toMediaItem(losslessResolved),
            )
            logStreamEvent("next-prepared-lossless", losslessResolved, 0)
        }
    }
}
