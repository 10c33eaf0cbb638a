/*
 * Passes its arguments straight through to TrackRow and draws nothing else.
 */
package app.playlist

import com.garvinor.app.playback.PlayableTrack
import app.trackstats.PlaybackController
import androidx.compose.runtime.Composable

@Composable
internal fun TrackRowContent(
    track: PlayableTrack,
    isEnabled: Boolean,
    title: String,
    onPlayClick: () -> Unit,
    onPauseClick: () -> Unit,
    isSelected: Boolean,
    onPrevClick: () -> Unit,
    playbackController: PlaybackController,
    playlistInfo: SavedPlaylist,
    isPlaying: Boolean,
    onNextClick: () -> Unit,
    onLikeClick: () -> Unit,
    onDislikeClick: () -> Unit,
    onAddClick: () -> Unit,
    onMoreClick: () -> Unit,
    onDismissClick: () -> Unit
) {
    // The arguments are passed by position in TrackRow's own order. Many of them are () -> Unit,
    // so a reordering would still compile and wire callbacks to the wrong controls.
    TrackRow(playlistInfo, isEnabled, playbackController, isSelected, track, isPlaying, title, onPlayClick, onPauseClick, onPrevClick, onNextClick, onLikeClick, onDislikeClick, onAddClick, onMoreClick, onDismissClick)
}
