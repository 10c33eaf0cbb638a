/*
 * Serves as a one-argument callback whose kind picks its role. Kind 0 is a resume/pause effect
 * body that loads the playlist with null and registers an empty pause handler. Other kinds take an
 * updated SavedPlaylist, swap it into uiState and, when it has tracks, prefetch its artwork.
 */
package app.playlist

import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.viewModelScope
import app.importer.SavedPlaylist
import kotlinx.coroutines.launch

private class StateUpdateLambda(
    private val viewModel: PlaylistViewModel,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val scope = p1 as LifecycleResumePauseEffectScope
            viewModel.loadPlaylist(null)
            scope.onPauseOrDispose { }
        }
        else -> {
            val updated = p1 as SavedPlaylist
            // Extraction is flagged only when the track list is empty; zero tracks sets it true
            // and skips the prefetch below.
            val shouldExtractColor = updated.tracks.isEmpty()
            // Swap the updated playlist into the state, retrying until the state flow accepts it.
            while (true) {
                val old = viewModel.uiState.value
                // Entries are replaced by matching id; with no match the list stays unchanged, yet
                // selectedPlaylist still becomes the update.
                val updatedPlaylists = old.playlists.map { if (it.id == updated.id) updated else it }
                val updatedState = old.copy(playlists = updatedPlaylists, selectedPlaylist = updated, shouldExtractArtwork = shouldExtractColor)
                if (viewModel.uiState.compareAndSet(old, updatedState)) break else continue
            }
            if (updated.tracks.isNotEmpty()) {
                viewModel.viewModelScope.launch { PrefetchArtworkEffect(viewModel, updated) }
            }
            Unit
        }
    }
}
