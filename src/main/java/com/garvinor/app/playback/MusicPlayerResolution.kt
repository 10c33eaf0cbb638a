/*
 * Extensions on MusicPlayer that resolve a track's stream and stage its quality under both its
 * media-id key and its video id. resolveTrackStream resolves the stream in the caller's context,
 * then posts registration, staging and publishing to the main dispatcher without waiting for them.
 * isDiscoverExtensionNeeded reports when a discover queue is within eight items of its end.
 */
package com.garvinor.app.playback

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Stages the resolved stream's quality under the track's media id key and,
 * when present, its video id.
 */
internal fun MusicPlayer.stageResolvedQualities(
    original: PlayableTrack,
    resolved: MusicPlayer.ResolvedStream,
) {
    stagePendingQuality(mediaIdKey(original), resolved)
    original.videoId?.let { stagePendingQuality(it, resolved) }
}

internal suspend fun MusicPlayer.resolveTrackStream(
    track: PlayableTrack,
    allowLossless: Boolean,
): MusicPlayer.ResolvedStream {
    // The lossless budget is always Disabled on this path, while allowLossless is passed through
    // unchanged.
    val resolved =
        resolveTrackAudioStreamWithRetry(
            track,
            track.videoId,
            allowLossless,
            MusicPlayer.LosslessBudget.Disabled,
        )
    logStreamEvent("loader-prepared", resolved, 0)
    Log.i(
        "MusicPlayer",
        "[MEDIA3] loader resolved '${track.title}' key=${resolved.cacheKey} codec=${resolved.audioCodec}",
    )
    // This is fire-and-forget, so the stream can be returned before it is registered or staged.
    applicationScope.launch(Dispatchers.Main.immediate) {
        registerPreparedStream(resolved)
        stagePendingQuality(mediaIdKey(track), resolved)
        track.videoId?.let { stagePendingQuality(it, resolved) }
        val cur = _state.value.current
        // Quality is published only if the track is still the current one; otherwise it stays
        // staged.
        if (mediaIdKey(track) == cur?.let { mediaIdKey(it) }) {
            publishResolvedQuality(resolved, mediaIdKey(track))
        }
        learnQueueVideoId(
            -1,
            track,
            resolved.youtubeCandidate?.videoId,
            resolved.rematchedFromVideoId,
        )
    }
    return resolved
}

/**
 * For example, with 20 items, index 11 leaves 8 after it and returns true, while index 10 leaves 9
 * and returns false. A negative index always returns false.
 */
internal fun MusicPlayer.isDiscoverExtensionNeeded(currentIndex: Int): Boolean =
    discoverQueueActive && currentIndex >= 0 && (player.mediaItemCount - currentIndex - 1) <= 8
