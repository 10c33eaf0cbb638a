package app.playlist

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import app.importer.SavedPlaylist
import app.playback2.PlaybackController
import app.playback2.toAudioStationPlayable
import com.garvinor.app.data.generate.GeneratedTrack

/**
 * Plays [tracks] from the start, but only when [playlist] has tracks of its own.
 */
private fun playPlaylistAction(
    haptics: HapticFeedback,
    playlist: SavedPlaylist,
    playbackController: PlaybackController,
    tracks: List<GeneratedTrack>,
): () -> Unit = {
    haptics.performHapticFeedback(HapticFeedbackType.LongPress)
    if (!playlist.tracks.isEmpty()) {
        val listOfMedia = tracks.map { it.toAudioStationPlayable() }
        // Index 0 starts playback at the first item, and playlist.name labels the queue.
        playbackController.playQueue(listOfMedia, 0, playlist.name)
    }
}

/**
 * Plays [tracks] from the start under the name of [playlist].
 */
private fun playTracksAction(
    haptics: HapticFeedback,
    playbackController: PlaybackController,
    tracks: List<GeneratedTrack>,
    playlist: SavedPlaylist,
): () -> Unit = {
    haptics.performHapticFeedback(HapticFeedbackType.LongPress)
    val listOfMedia = tracks.map { it.toAudioStationPlayable() }
    playbackController.playQueue(listOfMedia, 0, playlist.name)
}
