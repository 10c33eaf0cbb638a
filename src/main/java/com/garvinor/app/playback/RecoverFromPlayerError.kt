/*
 * Decides how to react to a player error for one play request. Stale requests or a changed current
 * item are ignored. If the track had played audibly and the failure is not terminal, confirmed
 * unplayable or unsupported media, a recovery loop retries from the current position; otherwise
 * the error is published to state and an unavailable-media skip is scheduled.
 */
package com.garvinor.app.playback

import androidx.media3.common.PlaybackException
import kotlinx.coroutines.flow.update

internal suspend fun MusicPlayer.recoverFromPlayerError(
    generation: Long,
    failedIndex: Int,
    failedMediaId: String?,
    retryResolutionFailure: Throwable?,
    playedAudibly: Boolean,
    confirmedUnplayable: Boolean,
    error: PlaybackException,
    currentTrack: PlayableTrack,
    videoId: String?,
    currentPosition: Long,
    failedLosslessStream: Boolean,
    rejectedStream: MusicPlayer.ResolvedStream?
) {
    // A newer play request changes the generation, so this callback no longer applies.
    if (generation != playRequestGeneration.get()) return
    if (player.currentMediaItemIndex != failedIndex || player.currentMediaItem?.mediaId != failedMediaId) return

    val terminalFailure = retryResolutionFailure != null && isExplicitlyUnplayableFailure(retryResolutionFailure)
    if (playedAudibly && !terminalFailure && !confirmedUnplayable && !isUnsupportedMediaFailure(error) && failedMediaId != null) {
        startPlaybackRecoveryLoop(
            failedIndex,
            failedMediaId,
            currentTrack,
            videoId,
            generation,
            currentPosition,
            failedLosslessStream,
            rejectedStream?.url
        )
    } else {
        _state.update {
            it.copy(
                isLoading = false,
                error = error.message ?: "Playback error (${error.errorCodeName})"
            )
        }
        // The skip is forced when the retry failure was explicitly unplayable; otherwise
        // shouldAutoSkipForPlaybackError decides.
        scheduleUnavailableMediaSkip(
            failedIndex,
            failedMediaId,
            generation,
            retryResolutionFailure ?: error,
            terminalFailure || shouldAutoSkipForPlaybackError(
                error,
                playedAudibly,
                confirmedUnplayable
            )
        )
    }
}
