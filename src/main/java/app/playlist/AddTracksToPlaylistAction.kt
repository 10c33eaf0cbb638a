/*
 * Wraps a one-shot playback start as a callable: invoking it gives a long-press haptic, converts
 * each generated track with TrackMapper.fromVideo, and asks the playback controller to play that
 * list from position under the playlist's title.
 */
package app.playlist

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import app.importer.SavedPlaylist
import app.playback2.PlaybackController
import app.playback2.TrackMapper
import com.garvinor.app.data.generate.GeneratedTrack

class AddTracksToPlaylistAction(
    private val haptic: HapticFeedback,
    private val playbackController: PlaybackController,
    private val tracks: List<GeneratedTrack>,
    private val position: Int,
    private val playlist: SavedPlaylist
) : () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        val mapped = tracks.map { TrackMapper.fromVideo(it) }
        playbackController.playTracks(mapped, position, playlist.title)
    }
}
