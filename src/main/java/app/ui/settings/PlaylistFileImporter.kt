/*
 * Imports the selected playlists by id, reports progress and errors through the view model's state
 * flow, and passes the saved results to onFinished. A playlist whose id is already in the library
 * list goes through PlaylistMappingSync, and any other goes through TrackMatcher; both run on the
 * IO dispatcher.
 */
package app.ui.settings

import app.importer.PlaylistMappingSync
import app.importer.TrackMatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

class PlaylistFileImporter(
    private val viewModel: ImportViewModel,
    private val selectedNames: Set<String>,
    private val onFinished: (List<SavedPlaylist>) -> Unit
) {

    suspend operator fun invoke() {
        try {
            viewModel.state.update { it.copy(isImporting = true, statusMessage = "Starting import...") }

            val deps = viewModel.deps
            val saved = mutableListOf<SavedPlaylist>()
            // The library ids are read once before the loop, so playlists saved during this run
            // are not added to the set.
            val existingYtmIds = viewModel.state.value.libraryPlaylists
                .map { it.playlistId }
                .toSet()

            val preview = viewModel.state.value.previewPlaylist
            // The preview already held in state is used without fetching only when it is the sole
            // selection. For example, {"A"} with preview "A" takes this branch, while {"A","B"}
            // fetches both ids.
            if (preview != null && preview.id in selectedNames && selectedNames.size == 1) {
                val result = withContext(Dispatchers.IO) {
                    when {
                        preview.id in existingYtmIds -> PlaylistMappingSync(deps, preview)
                        else -> TrackMatcher(preview.tracks, deps, preview)
                    }
                }
                saved.add(result)
            } else {
                var index = 0
                for (id in selectedNames) {
                    index++
                    viewModel.state.update { it.copy(statusMessage = "Importing playlist $index of ${selectedNames.size}...") }
                    // A null fetch or an empty track list skips that id, but index still counts
                    // it, so the saved count can be lower than selectedNames.size.
                    val playlist = viewModel.innerTube.fetchPlaylist(id) ?: continue
                    if (playlist.tracks.isEmpty()) continue
                    val result = withContext(Dispatchers.IO) {
                        when {
                            playlist.id in existingYtmIds -> PlaylistMappingSync(deps, playlist)
                            else -> TrackMatcher(playlist.tracks, deps, playlist)
                        }
                    }
                    saved.add(result)
                }
            }

            // progress is set to the number of playlists actually saved, not the number that was
            // selected.
            viewModel.state.update { it.copy(isImporting = false, statusMessage = null, progress = saved.size) }
            onFinished(saved)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops. Any other exception clears the busy
            // flag and sets errorMessage, and onFinished is not called.
            throw e
        } catch (e: Exception) {
            viewModel.state.update {
                it.copy(
                    isImporting = false,
                    statusMessage = null,
                    errorMessage = "Import failed: ${e.localizedMessage ?: e.message}"
                )
            }
        }
    }
}
