/*
 * Handles a selection: kind 0 treats the value as an artist name, calls setVisible with false and
 * navigates to it; any other kind stores the value as the current track and may start
 * preparePlayback.
 */
package app.player.ui

import androidx.lifecycle.viewModelScope
import androidx.compose.runtime.MutableState
import com.garvinor.app.playback.PlayableTrack
import kotlinx.coroutines.launch

class TrackSelectionAction(
    private val viewModel: PlayerViewModel,
    private val trackState: MutableState<PlayableTrack?>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val artist = value as String
                setVisible(trackState, false)
                viewModel.navigator.navigate(view = artist, track = null)
            }

            else -> {
                val track = value as PlayableTrack
                // The background load is started only once per view model.
                if (!viewModel.isLoading) {
                    // The flag is set before launching, so a second selection before the coroutine
                    // runs does not launch again.
                    viewModel.isLoading = true
                    viewModel.viewModelScope.launch {
                        preparePlayback(viewModel)
                    }
                }
                trackState.value = track
            }
        }
    }
}
