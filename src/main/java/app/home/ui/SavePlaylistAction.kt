/*
 * Saves the given generated tracks as a discover playlist unless a playlist with the same key
 * already exists. The outcome is reported to the screen through saveResultMessage in the view
 * model state.
 */
package app.home.ui

import com.garvinor.app.data.generate.GeneratedTrack
import app.tags.TagQueries
import kotlinx.coroutines.flow.update

class SavePlaylistAction(
    private val viewModel: RecommendationsViewModel,
    private val tracks: List<GeneratedTrack>,
) {
    suspend fun execute() {
        // The key is each track's lookupKey joined with pipes, so the same tracks in another order
        // produce a different key.
        val key = tracks.joinToString("|") { it.lookupKey() }
        // Check if this exact playlist is already saved
        val existing = viewModel.playlistRepository.findByKey(key)
        if (existing != null) {
            viewModel._state.update {
                it.copy(saveResultMessage = "Already saved as \"${existing.title}\"")
            }
            return
        }
        val names = viewModel.playlistRepository.getSavedPlaylists()
        val name = TagQueries.signature(names)
        val id = TagQueries.generateId(14, "discover", null)
        viewModel.playlistRepository.savePlaylist(name, id, "discover", tracks, key)
        viewModel._state.update {
            it.copy(saveResultMessage = "Saved as \"$name\"")
        }
    }
}
