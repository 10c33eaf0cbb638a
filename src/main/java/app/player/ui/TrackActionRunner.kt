/*
 * A click callback that launches a coroutine in the view model's scope, running ReorderPlaylist
 * for kind 0 or GetHtml for any other kind.
 */
package app.player.ui

import androidx.lifecycle.viewModelScope
import com.garvinor.app.playback.PlayableTrack
import kotlinx.coroutines.launch

internal class TrackActionRunner(
    private val track: PlayableTrack?,
    private val repository: PlayerViewModel,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Does nothing when track is null.
            0 -> track?.let { t -> repository.viewModelScope.launch { ReorderPlaylist(repository, t) } }
            else -> track?.let { t -> repository.viewModelScope.launch { GetHtml(repository, t) } }
        }
    }
}
