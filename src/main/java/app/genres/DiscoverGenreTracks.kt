/*
 * Fetches discovery tracks for a genre into the detail state, switching to discover mode and
 * turning paging off, since these results have no further pages.
 */
package app.genres

import kotlinx.coroutines.flow.update

suspend fun GenresViewModel.discoverGenreTracks(genre: String) {
    _uiState.update { it.copy(isDiscoverMode = true, detailLoading = true) }
    try {
        val tracks = genresRepository.discoverTracks(genre)
        // An empty result keeps the tracks already shown
        _uiState.update { it.copy(
            detailTracks = tracks.ifEmpty { it.detailTracks },
            detailLoading = false,
            isDiscoverMode = true,
            detailHasMore = false,
        ) }
    } catch (e: Exception) {
        // On failure discover mode stays on and the shown tracks stay; only the loading flag
        // clears.
        _uiState.update { it.copy(error = e.message ?: "Failed to discover genre tracks", detailLoading = false) }
    }
}
