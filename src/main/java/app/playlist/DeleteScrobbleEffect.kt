/*
 * Deletes a scrobble, identified by artist name and timestamp, through the auth repository and
 * maps each of the four result kinds onto the view model's UI state.
 */
package app.playlist

import app.feed2.Deleted
import app.feed2.Error
import app.feed2.NoTimestamp
import app.feed2.Unknown
import kotlinx.coroutines.flow.update

/**
 * Handle delete scrobble request.
 */
private suspend fun deleteScrobbleEffect(
    viewModel: PlaylistExportViewModel,
    artistName: String,
    timestamp: String,
) {
    val repo = viewModel.authRepository
    val result = repo.deleteScrobble(artistName, timestamp)
    when (result) {
        is Deleted -> {
            viewModel.uiState.update { it.copy(message = "Scrobble deleted") }
        }
        is Unknown -> {
            // Unknown only raises the error flag, so any earlier message stays in state.
            viewModel.uiState.update { it.copy(error = true) }
        }
        is NoTimestamp -> {
            viewModel.uiState.update { it.copy(message = "Cannot delete — scrobble has no timestamp") }
        }
        is Error -> {
            viewModel.uiState.update { it.copy(message = result.message) }
        }
    }
}
