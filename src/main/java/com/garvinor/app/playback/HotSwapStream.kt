package com.garvinor.app.playback

import android.os.SystemClock
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Replace the currently loaded MediaItem with [swapCandidate] in place,
 * keeping the playback position and play/pause state, then fade the
 * volume back in.
 */
internal fun MusicPlayer.hotSwapStream(
    generation: Long,
    expectedMediaId: String,
    track: PlayableTrack,
    swapCandidate: MusicPlayer.ResolvedStream,
) {
    // A newer play request supersedes this one; swapping now would replace the track the user
    // moved to.
    if (generation != playRequestGeneration.get()) return
    if (!playerDelegate.isInitialized()) return
    val idx = player.currentMediaItemIndex
    if (idx !in 0 until player.mediaItemCount) return
    val currentItem = player.getMediaItemAt(idx)
    // Either id form is accepted, so the swap still applies whether the loaded item was keyed by
    // the earlier stream's id or by the track key.
    if (currentItem.mediaId != expectedMediaId && currentItem.mediaId != mediaIdKey(track)) return

    // Withdraw the swap if we are near the natural end of the song.
    val duration = player.duration
    val currentPos = player.currentPosition
    // The window here is 10 s while the position check allows up to 12 s, so a position read just
    // before the 12 s cutoff still passes this check.
    if (duration > 0 && currentPos > duration - 10_000L) {
        Log.d("MusicPlayer", "[STREAM UPGRADE] Near end of track (${currentPos}/${duration}ms), omitting swap")
        return
    }

    // Ensure no crossfade is currently transitioning or preparing.
    if (outgoingPlayer != null || crossfadeStandbyPreparing || crossfadeStandbyArmed) {
        Log.d("MusicPlayer", "[STREAM UPGRADE] Crossfade in flight, omitting swap")
        return
    }

    val position = currentPos
    val wasPlaying = player.playWhenReady
    val newItem = track.toMediaItem(swapCandidate)

    // Set swap guard.
    swappingMediaId = newItem.mediaId
    registerPreparedStream(swapCandidate)
    stagePendingQuality(newItem.mediaId, swapCandidate)
    // Quality is staged under every id the item may be looked up by: new media id, track key and
    // video id.
    stagePendingQuality(mediaIdKey(track), swapCandidate)
    track.videoId?.let { stagePendingQuality(it, swapCandidate) }

    // Seamless swap: replace the item in-place, muted until the fade-in below.
    val previousVolume = runCatching { player.volume }.getOrDefault(1f)
    // Muting before the replace hides the glitch of re-preparing at the old position.
    player.volume = 0f
    replaceMediaItemPreservingShuffle(idx, newItem)
    
    // Record the seek target for intentional seek tracking.
    lastSeekTargetMs = position
    lastSeekAtElapsedMs = SystemClock.elapsedRealtime()
    player.seekTo(idx, position)
    player.prepare()
    if (wasPlaying) {
        player.play()
    }

    // Fade the volume back in over five steps.
    applicationScope.launch(Dispatchers.Main.immediate) {
        // With previousVolume 1.0 the steps are 0.2, 0.4 … 1.0, about 80 ms in all; a newer
        // request stops the fade.
        delay(30L)
        for (step in 1..5) {
            if (generation != playRequestGeneration.get()) break
            runCatching { player.volume = previousVolume * (step / 5f) }
            delay(10L)
        }
        if (generation != playRequestGeneration.get()) return@launch
        runCatching { player.volume = previousVolume }
    }

    // Publish the upgraded quality metrics to the UI immediately.
    publishResolvedQuality(swapCandidate, mediaIdKey(track))
    applyDacRoutingFor(
        sampleRateHz = dacRateFor(swapCandidate),
        codec = swapCandidate.audioCodec,
    )
    updateBitPerfectState()

    logStreamEvent("stream-upgrade-swapped", swapCandidate, bufferedPositionMs = 0)
    Log.i("MusicPlayer", "[STREAM UPGRADE] Seamlessly hot-swapped '${track.title}' to ${swapCandidate.audioCodec} (${swapCandidate.bitrateKbps}kbps, ${swapCandidate.samplingRateKHz}kHz) at ${position}ms")
}
