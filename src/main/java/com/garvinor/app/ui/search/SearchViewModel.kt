package com.garvinor.app.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.search.SearchHistoryRepository
import com.garvinor.app.data.search.SearchRepository
import com.garvinor.app.data.search.SearchResultItem
import com.garvinor.app.data.search.SearchTab
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.PlayableTrack
import com.garvinor.app.playback.mediaIdKey
import com.garvinor.app.playback.toPlayableTrack
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The search screen: typing fetches suggestions, a submitted query (typed, suggested or recent)
 * is searched on the chosen tab and goes into the history; a track result plays with similar
 * tracks after it.
 */
@HiltViewModel
class SearchViewModel @Inject constructor(
    private val repository: SearchRepository,
    private val historyRepository: SearchHistoryRepository,
    private val musicPlayer: MusicPlayer,
) : ViewModel() {
    private val _uiState = MutableStateFlow(SearchUiState())
    val uiState: StateFlow<SearchUiState> = _uiState.asStateFlow()

    private var searchJob: Job? = null
    private var suggestJob: Job? = null
    private var playJob: Job? = null

    init {
        viewModelScope.launch {
            historyRepository.queryState.collect { history -> _uiState.update { it.copy(recentSearches = history) } }
        }
    }

    /** The typed text; suggestions follow it shortly after typing stops. A blank text clears results. */
    fun setQuery(query: String) {
        _uiState.update { it.copy(query = query, isShowingSuggestions = query.isNotBlank()) }
        suggestJob?.cancel()
        if (query.isBlank()) {
            searchJob?.cancel()
            _uiState.update {
                it.copy(status = SearchStatus.IDLE, results = emptyList(), suggestions = emptyList(), isShowingSuggestions = false)
            }
            return
        }
        suggestJob = viewModelScope.launch {
            delay(SUGGEST_DELAY_MS)
            val suggestions = repository.suggestions(query)
            // Suggestions of text that has changed since are dropped.
            if (_uiState.value.query == query) _uiState.update { it.copy(suggestions = suggestions) }
        }
    }

    fun clearQuery() = setQuery("")

    /** Another tab; a query already searched is searched again there. */
    fun setTab(tab: SearchTab) {
        if (tab == _uiState.value.tab) return
        _uiState.update { it.copy(tab = tab, results = emptyList()) }
        val state = _uiState.value
        if (state.query.isNotBlank() && state.status != SearchStatus.IDLE) runSearch(state.query.trim())
    }

    /** Searches [query] on the current tab and records it in the history; a blank query does nothing. */
    fun executeSearch(query: String) {
        val clean = query.trim()
        if (clean.isEmpty()) return
        suggestJob?.cancel()
        historyRepository.addQuery(clean)
        _uiState.update { it.copy(query = clean, isShowingSuggestions = false) }
        runSearch(clean)
    }

    private fun runSearch(query: String) {
        searchJob?.cancel()
        val tab = _uiState.value.tab
        _uiState.update { it.copy(status = SearchStatus.LOADING) }
        searchJob = viewModelScope.launch {
            val results = try {
                repository.search(tab, query)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                emptyList()
            }
            _uiState.update {
                it.copy(status = if (results.isEmpty()) SearchStatus.EMPTY else SearchStatus.RESULTS, results = results)
            }
        }
    }

    fun removeRecentSearch(query: String) = historyRepository.removeQuery(query)

    fun clearRecentSearches() = historyRepository.clear()

    /**
     * A track plays with up to [SIMILAR_LIMIT] similar tracks queued after it; an album, artist or
     * playlist plays its songs. Users are not playable.
     */
    fun playResult(item: SearchResultItem) {
        playJob?.cancel()
        val tab = _uiState.value.tab
        playJob = viewModelScope.launch {
            when (tab) {
                SearchTab.TRACKS -> {
                    val track = PlayableTrack(item.name, item.artist.orEmpty(), item.subtitle, item.imageUrl, item.videoId)
                    musicPlayer.playQueue(listOf(track), 0, SOURCE_LABEL)
                    // Similar tracks are queued only after the tapped track starts, so playback
                    // never waits on this lookup.
                    val similar = repository.similarTracks(item, SIMILAR_LIMIT).map { it.toPlayableTrack() }
                    if (similar.isEmpty()) return@launch
                    // The player holds the queue once the track has loaded; another track played
                    // meanwhile keeps its own queue.
                    val played = musicPlayer.state.first { !it.isLoading }
                    if (played.sourceLabel == SOURCE_LABEL && played.current?.mediaIdKey() == track.mediaIdKey()) {
                        musicPlayer.appendMissingDiscoverTracks(similar)
                    }
                }
                SearchTab.ALBUMS, SearchTab.ARTISTS, SearchTab.PLAYLISTS -> {
                    val songs = try {
                        repository.loadTracks(item, tab)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        emptyList()
                    }
                    // Nothing plays when the songs can't be loaded.
                    if (songs.isEmpty()) return@launch
                    val tracks = songs.map {
                        PlayableTrack(
                            it.title,
                            it.artist.ifBlank { item.artist ?: item.name },
                            it.album ?: if (tab == SearchTab.ALBUMS) item.name else null,
                            it.artworkUrl ?: item.imageUrl,
                            it.videoId,
                            durationMs = it.durationSeconds?.times(1000L),
                        )
                    }
                    musicPlayer.playQueue(tracks, 0, SOURCE_LABEL)
                }
                SearchTab.USERS -> Unit
            }
        }
    }

    companion object {
        private const val SUGGEST_DELAY_MS = 120L
        private const val SIMILAR_LIMIT = 25
        private const val SOURCE_LABEL = "Search"
    }
}
