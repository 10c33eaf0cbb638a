/*
 * Bundles a view model, a saved playlist and a kind into a no-argument callback that forwards the
 * playlist's id to one view model action.
 */
package app.playlist

import androidx.lifecycle.viewModelScope
import app.importer.SavedPlaylist
import kotlinx.coroutines.launch

private class ItemActionLambda(
    private val viewModel: PlaylistViewModel,
    private val item: SavedPlaylist,
    private val kind: Int
) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke(): Unit {
        // Kinds 0 to 3 map to fixed actions; any other value launches MakePlaylistLocalCoroutine
        // in the view model's scope.
        when (kind) {
            0 -> viewModel.selectPlaylist(item.id)
            1 -> viewModel.setTagFilter(item.id)
            2 -> viewModel.playTrack(item.id)
            3 -> viewModel.selectArtwork(item.id)
            else -> viewModel.viewModelScope.launch { MakePlaylistLocalCoroutine(viewModel, item.id) }
        }
    }
}
