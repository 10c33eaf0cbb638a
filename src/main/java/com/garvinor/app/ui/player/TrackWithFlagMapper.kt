/*
 * Pairs a track with its streaming flag, the same shape LyricsTrackCollector consumes.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.playback.PlayableTrack

internal class TrackWithFlagMapper {
    operator fun invoke(track: PlayableTrack?, streaming: Boolean): Pair<PlayableTrack?, Boolean> =
        track to streaming
}
