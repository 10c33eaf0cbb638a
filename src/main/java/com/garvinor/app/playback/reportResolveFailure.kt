/*
 * Handles a failed stream lookup for a queue slot. If that slot is still playing, playback
 * continues and a recovery loop starts. Otherwise, the state shows an error and a skip of the
 * unavailable item is scheduled.
 */
package com.garvinor.app.playback

import kotlinx.coroutines.flow.update

private fun MusicPlayer.reportResolveFailure(
    generation: Long,
    index: Int,
    expectedMediaId: String,
    track: PlayableTrack,
    error: Throwable,
) {
    // A newer play request supersedes this one, so a stale failure is ignored.
    if (generation != playRequestGeneration.get()) return
    // This is true only when the player exists and is actively playing the same index and media id
    // that the lookup was for.
    val retainCurrentPlayback =
        playerDelegate.isInitialized() &&
            player.isPlaying &&
            player.currentMediaItemIndex == index &&
            player.currentMediaItem?.mediaId == expectedMediaId
    if (retainCurrentPlayback) {
        startPlaybackRecoveryLoop(
            index = index,
            expectedMediaId = expectedMediaId,
            track = track,
            currentTrackVideoId = track.videoId,
            recoveryGeneration = generation,
            positionMs = player.currentPosition.coerceAtLeast(0L),
            isBuffering = false,
            failureMessage = null,
        )
        return
    }
    _state.update {
        it.copy(
            isBuffering = false,
            isLoading = false,
            error = error.message ?: "Unable to resolve audio",
        )
    }
    scheduleUnavailableMediaSkip(index, expectedMediaId, generation, error, replaceLastOrStop = true)
}
