package com.garvinor.app.ui.player

import com.garvinor.app.playback.MusicPlayerState
import com.garvinor.app.playback.PlayableTrack

/**
 * Tells whether a player state shows the given track actually playing:
 * when the track has a videoId, the current track must carry the same one,
 * and the player must be playing, not buffering and free of errors.
 */
internal class AudibleTrackCheck(
    private val track: PlayableTrack
) : suspend (MusicPlayerState) -> Boolean {
    override suspend fun invoke(state: MusicPlayerState): Boolean {
        val videoId = track.videoId
        // A blank or null videoId skips the match, so any current track, or none, passes this
        // step.
        if (!videoId.isNullOrBlank() && state.current?.videoId != track.videoId) {
            return false
        }
        // Buffering or an error makes this false even while isPlaying is true.
        return state.isPlaying && !state.isBuffering && state.error == null
    }
}
