/*
 * Loads one page of a genre's tracks, replacing the list on an initial load or appending
 * otherwise, and advances the page cursor kept in the UI state.
 */
package app.genres

import kotlinx.coroutines.flow.update

suspend fun GenresViewModel.loadPage(genre: String, isInitial: Boolean) {
    _uiState.update { it.copy(detailLoading = true) }
    try {
        // An initial load asks for page 1 and stores 2; a later call with a stored cursor of 2
        // asks for 2 and stores 3.
        val page = if (isInitial) 1 else _uiState.value.detailPage
        val newTracks = genresRepository.loadTracksPage(genre, page)
        _uiState.update { state ->
            val combined = if (isInitial) newTracks else state.detailTracks + newTracks
            // In A–Z order the whole combined list is re-sorted, so appended tracks mix into
            // earlier ones.
            val sorted = if (state.detailSort == SortOrder.AZ) combined.sortedWith(SortComparator(0)) else combined
            state.copy(
                detailTracks = sorted,
                detailLoading = false,
                detailPage = page + 1,
                detailHasMore = newTracks.isNotEmpty(),
            )
        }
    } catch (e: Exception) {
        // A failure keeps the tracks and stops further paging.
        _uiState.update { it.copy(detailLoading = false, detailHasMore = false) }
    }
}
