/*
 * Holds the state of the genres screen in one StateFlow of GenresUiState. It covers the footprint
 * list for a period and an optional detail view of one genre. The detail shows either chart pages
 * or a discover selection, and each load runs in a job that is cancelled when a newer one starts.
 * detailOrder keeps tracks in arrival order, so sorting, paging and exclusion can rebuild the
 * visible list. Genres sent through GenreExplorer open the detail as soon as they arrive.
 */
package com.garvinor.app.ui.genres

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.generate.GenerateRepository
import com.garvinor.app.data.generate.GenresRepository
import com.garvinor.app.data.playlist.PlaylistRepository
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.toPlayableTrack
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The genres explorer: the user's genre footprint for a period, and one genre's tracks (its chart
 * page by page, or a personal selection), which can be played or saved. A genre sent from a track
 * menu through the [GenreExplorer] opens its detail.
 */
@HiltViewModel
class GenresViewModel @Inject constructor(
    val genresRepository: GenresRepository,
    val generateRepository: GenerateRepository,
    val playlistRepository: PlaylistRepository,
    private val genreExplorer: GenreExplorer,
    val musicPlayer: MusicPlayer,
) : ViewModel() {

    /**
     * Starts as loading because init begins the first genre load right away.
     */
    internal val _uiState = MutableStateFlow(GenresUiState(isLoading = true))
    val uiState: StateFlow<GenresUiState> = _uiState.asStateFlow()

    /**
     * At most one stats load and one detail load run at a time; starting another cancels the
     * previous one, so stale results cannot overwrite newer state.
     */
    private var statsJob: Job? = null
    private var detailJob: Job? = null

    /** The detail tracks in the order they arrived, before any sort. */
    private var detailOrder: List<com.garvinor.app.data.generate.GeneratedTrack> = emptyList()

    init {
        loadGenres()
        // A genre chosen elsewhere is consumed once; clearing it first stops a later instance from
        // opening it again.
        viewModelScope.launch {
            genreExplorer.pendingGenre.filterNotNull().collect { genre ->
                genreExplorer.consume()
                openDetail(genre)
            }
        }
    }

    private fun loadGenres() {
        statsJob?.cancel()
        statsJob = viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            try {
                // The period is read from state when the job runs, which is why setPeriod stores
                // the new period before calling this.
                val stats = genresRepository.loadGenres(_uiState.value.period)
                _uiState.update { it.copy(isLoading = false, stats = stats) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _uiState.update { it.copy(isLoading = false, error = e.message ?: "Couldn't load genres") }
            }
        }
    }

    /** A Last.fm period ("overall", "7day", "1month", "3month", "6month", "12month"). */
    fun setPeriod(period: String) {
        // Choosing the period already shown does not reload.
        if (period == _uiState.value.period) return
        _uiState.update { it.copy(period = period) }
        loadGenres()
    }

    fun openDetail(genre: String) {
        // Every detail field is reset, so nothing from a previously opened genre leaks into the
        // new one.
        _uiState.update {
            it.copy(
                detailGenre = genre,
                detailTracks = emptyList(),
                isDiscoverMode = false,
                detailLoading = true,
                detailPage = 1,
                detailSort = GenreDetailSort.POPULAR,
                detailHasMore = true,
            )
        }
        // reset is needed here because detailLoading was just set to true, and a non-reset fetch
        // would skip.
        fetchTracks(reset = true)
    }

    fun closeDetail() {
        detailJob?.cancel()
        _uiState.update { it.copy(detailGenre = null, detailTracks = emptyList(), isDiscoverMode = false, detailLoading = false) }
    }

    fun fetchTracks(reset: Boolean) {
        val state = _uiState.value
        val genre = state.detailGenre ?: return
        // Discover mode shows a fixed selection, so chart paging stops until the genre is
        // reopened.
        if (state.isDiscoverMode) return
        // A non-reset call is ignored while a page is loading or after an empty page, which stops
        // duplicate or endless page requests.
        if (!reset && (state.detailLoading || !state.detailHasMore)) return
        detailJob?.cancel()
        detailJob = viewModelScope.launch {
            _uiState.update { it.copy(detailLoading = true) }
            try {
                // detailPage always holds the next page to fetch.
                val page = if (reset) 1 else _uiState.value.detailPage
                val newTracks = genresRepository.loadTracksPage(genre, page)
                // With reset, the page replaces the list. Otherwise it is appended to the
                // arrival-ordered list, not to the sorted one.
                val combined = if (reset) newTracks else detailOrder + newTracks
                detailOrder = combined
                // Example: a reset loads page 1 and stores detailPage 2; the next call loads page
                // 2 and stores 3. The first empty page sets detailHasMore to false.
                _uiState.update { s ->
                    s.copy(
                        detailTracks = sorted(combined, s.detailSort),
                        detailLoading = false,
                        detailPage = page + 1,
                        detailHasMore = newTracks.isNotEmpty(),
                    )
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A failed page also stops further paging until the detail is reopened.
                _uiState.update { it.copy(detailLoading = false, detailHasMore = false, error = e.message) }
            }
        }
    }

    /** A personal selection of the open genre instead of its chart. */
    fun discover() {
        val genre = _uiState.value.detailGenre ?: return
        // Cancels any chart fetch in flight, so its page cannot overwrite the discover result.
        detailJob?.cancel()
        detailJob = viewModelScope.launch {
            _uiState.update { it.copy(isDiscoverMode = true, detailLoading = true) }
            try {
                val tracks = genresRepository.discoverTracks(genre)
                if (tracks.isNotEmpty()) detailOrder = tracks
                // Discover mode has no paging; an empty result keeps the tracks already shown.
                _uiState.update {
                    it.copy(detailTracks = tracks.ifEmpty { it.detailTracks }, detailLoading = false, detailHasMore = false)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _uiState.update { it.copy(error = e.message ?: "Failed to discover genre tracks", detailLoading = false) }
            }
        }
    }

    fun setSort(sort: GenreDetailSort) =
        _uiState.update {
            // Rebuilds from arrival order but keeps only tracks still shown. Example: detailOrder
            // [A, B, C] with [B, A] shown gives [A, B], which is then sorted.
            val current = detailOrder.filter { t -> it.detailTracks.any { d -> d.key == t.key } }
            it.copy(detailSort = sort, detailTracks = sorted(current, sort))
        }

    /**
     * Only AZ reorders, comparing lowercased names; every other sort keeps arrival order.
     */
    private fun sorted(tracks: List<com.garvinor.app.data.generate.GeneratedTrack>, sort: GenreDetailSort) = when (sort) {
        GenreDetailSort.AZ -> tracks.sortedBy { it.name.lowercase() }
        else -> tracks
    }

    /** Plays the detail list from [index]. */
    fun playFrom(index: Int) {
        val state = _uiState.value
        val tracks = state.detailTracks
        if (tracks.isEmpty()) return
        // The queue label falls back to "Genres" when no genre is open.
        musicPlayer.playQueue(tracks.map { it.toPlayableTrack() }, index, sourceLabel = state.detailGenre ?: "Genres")
    }

    fun shufflePlay() {
        val state = _uiState.value
        if (state.detailTracks.isEmpty()) return
        // Same queue as playFrom, but started shuffled from index 0.
        musicPlayer.playQueue(state.detailTracks.map { it.toPlayableTrack() }, 0, sourceLabel = state.detailGenre ?: "Genres", startShuffled = true)
    }

    /** Saves the detail list as a playlist and asks the screen to open it. */
    fun saveAsPlaylist() {
        val state = _uiState.value
        val genre = state.detailGenre ?: return
        if (state.detailTracks.isEmpty()) return
        viewModelScope.launch {
            try {
                // The playlist is named after the genre with its first letter capitalised, and it
                // holds the list as currently sorted.
                val saved = playlistRepository.saveGenerated(genre.replaceFirstChar { it.uppercase() }, "Genre", "tag", state.detailTracks)
                // navigateToPlaylist stays set until the screen calls onPlaylistOpened.
                _uiState.update { it.copy(navigateToPlaylist = true, savedPlaylistId = saved.id) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _uiState.update { it.copy(error = e.message) }
            }
        }
    }

    fun onPlaylistOpened() = _uiState.update { it.copy(navigateToPlaylist = false, savedPlaylistId = null) }

    /** Excludes a track from recommendations and drops it from the list. */
    fun exclude(track: com.garvinor.app.data.generate.GeneratedTrack) {
        viewModelScope.launch {
            generateRepository.excludeFromRecommendations(track.name, track.artist)
            // The track is removed from detailOrder as well as the visible list, so a later
            // setSort or appended page cannot bring it back.
            detailOrder = detailOrder.filterNot { it.key == track.key }
            _uiState.update { s -> s.copy(detailTracks = s.detailTracks.filterNot { it.key == track.key }) }
        }
    }

    /**
     * Clears only the error message; any other state is left as it is.
     */
    fun clearError() = _uiState.update { it.copy(error = null) }
}
