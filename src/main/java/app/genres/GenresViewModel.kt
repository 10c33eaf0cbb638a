package app.genres

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.importer.PlaylistRepository
import app.playback2.PlaybackController
import app.recommendation.GenerateRepository
import app.recommendation.GenresRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class GenresViewModel(
    val genresRepository: GenresRepository,
    val generateRepository: GenerateRepository,
    val playlistRepository: PlaylistRepository,
    genreExplorer: GenreExplorer,
    val musicPlayer: PlaybackController,
) : ViewModel() {

    /**
     * Starts in the loading state so the screen shows progress before the first load coroutine
     * runs.
     */
    val uiState = MutableStateFlow(GenresUiState(isLoading = true))
    val uiStateFlow = uiState.asStateFlow()

    init {
        viewModelScope.launch {
            uiState.update { it.copy(isLoading = true, error = null) }
            try {
                val stats = genresRepository.loadGenres(uiState.value.period)
                uiState.update { it.copy(isLoading = false, stats = stats) }
            } catch (e: Exception) {
                uiState.update { it.copy(isLoading = false, error = e.message ?: "Couldn't load genres") }
            }
        }

        // A genre chosen elsewhere before this screen opened is consumed once; clearing it first
        // stops a later instance from opening it again.
        genreExplorer.pendingGenre.value?.let { genre ->
            genreExplorer.setPending(null)
            selectGenre(genre)
        }
    }

    fun fetchTracks(reset: Boolean) {
        val genre = uiState.value.detailGenre ?: return
        // Discover mode shows generated tracks, so paging by genre is skipped.
        if (uiState.value.isDiscoverMode) return
        // A non-reset request is dropped while a page is loading or when no pages remain; a reset
        // always goes through.
        if (uiState.value.detailLoading && !reset) return
        if (!reset && !uiState.value.detailHasMore) return

        viewModelScope.launch {
            PageLoader(
                viewModel = this@GenresViewModel,
                reset = reset,
                genre = genre,
            )()
        }
    }

    /**
     * Resets paging to page 1, popular order and an empty list before the reset fetch, so stale
     * tracks from the previous genre never mix in.
     */
    fun selectGenre(genre: String) {
        uiState.update {
            it.copy(
                detailGenre = genre,
                detailTracks = emptyList(),
                isDiscoverMode = false,
                detailLoading = true,
                detailPage = 1,
                sortOrder = SortOrder.POPULAR,
                detailHasMore = true,
            )
        }
        fetchTracks(reset = true)
    }

}
