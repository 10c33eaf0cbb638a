package com.garvinor.app.playback

import android.util.Log

/**
 * Read the current playback position only if [generation] is still current,
 * the expected track is loaded, it is not near its end and no crossfade is
 * in flight. Returns -1 otherwise.
 */
internal fun MusicPlayer.readCurrentPosition(
    generation: Long,
    expectedMediaId: String,
    track: PlayableTrack,
): Long {
    if (!playerDelegate.isInitialized()) return -1L
    if (generation != playRequestGeneration.get()) return -1L
    val idx = player.currentMediaItemIndex
    if (idx !in 0 until player.mediaItemCount) return -1L
    val currentItem = player.getMediaItemAt(idx)
    if (currentItem.mediaId != expectedMediaId && currentItem.mediaId != mediaIdKey(track)) return -1L

    // Withdraw the swap if we are near the natural end of the song.
    val duration = player.duration
    val currentPos = player.currentPosition
    // The 12 s margin is wider than the 10 s one at swap time, so a position read here stays valid
    // while the stream is fetched.
    if (duration > 0 && currentPos > duration - 12_000L) {
        Log.d("MusicPlayer", "[STREAM UPGRADE] Near end of track (${currentPos}/${duration}ms), omitting swap")
        return -1L
    }
    if (outgoingPlayer != null || crossfadeStandbyPreparing || crossfadeStandbyArmed) {
        Log.d("MusicPlayer", "[STREAM UPGRADE] Crossfade in flight, omitting swap")
        return -1L
    }

    // A valid position is never negative, so -1 cannot be mistaken for one.
    return currentPos
}
