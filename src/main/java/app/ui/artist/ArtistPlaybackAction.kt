/*
 * Handles artist-screen button clicks, choosing the action by variant: 0 plays the top songs, 1
 * starts a radio, and any other value reloads through viewModel.load(0). Every branch first calls
 * perform(0) on the click feedback, so the feedback happens even when the state check that follows
 * does nothing.
 */
package app.ui.artist

import com.garvinor.app.playback.PlayableTrack
import feedback.ClickFeedback
import feedback.ClickFeedbackImpl

class ArtistPlaybackAction(
    val playbackCallbacks: ClickFeedback,
    val viewModel: ArtistViewModel,
    val variant: Int
) : () -> Unit {

    override fun invoke() {
        when (variant) {
            0 -> {
                (playbackCallbacks as ClickFeedbackImpl).perform(0)
                // uiState is read once; outside ArtistSuccess the click does nothing beyond the
                // feedback.
                val uiState = viewModel.uiState.value
                if (uiState is ArtistSuccess) {
                    val result = uiState.data
                    val top = result.topSongs
                    // An empty topSongs list plays nothing; otherwise playback starts at index 0,
                    // with the artist name as the source.
                    if (top.isNotEmpty()) {
                        val tracks: List<PlayableTrack> =
                            top.toList()
                        viewModel.playbackController.playTracks(
                            tracks = tracks,
                            startIndex = 0,
                            source = result.name
                        )
                    }
                }
            }

            1 -> {
                (playbackCallbacks as ClickFeedbackImpl).perform(0)
                val uiState = viewModel.uiState.value
                if (uiState is ArtistSuccess) {
                    val result = uiState.data
                    val firstTrack = result.topSongs.firstOrNull()
                    val artistName = result.name
                    // Radio seeds from the first top song, or from the artist name when there is none
                    if (firstTrack != null) {
                        viewModel.radioLauncher.start(firstTrack.title, artistName)
                    } else {
                        viewModel.radioLauncher.start(artistName, artistName)
                    }
                }
            }

            2 -> {
                (playbackCallbacks as ClickFeedbackImpl).perform(0)
                // Variant 2 and every other value behave the same, calling load with 0.
                viewModel.load(0)
            }

            else -> {
                (playbackCallbacks as ClickFeedbackImpl).perform(0)
                viewModel.load(0)
            }
        }
    }
}
