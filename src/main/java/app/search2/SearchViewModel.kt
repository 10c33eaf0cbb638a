/*
 * Keeps the search screen's state in one StateFlow that every method changes only through
 * copy-based updates. Typing starts two debounced coroutines, a suggestion lookup after 120 ms and
 * a full search after 400 ms, and each keystroke cancels the pair from the one before. An explicit
 * search cancels that pending work, records the query in history and runs the search at once.
 * runSearch stores its query in lastQuery so that a slower, older call cannot overwrite newer
 * results. playItem either plays one track and queues similar ones, or loads an album's or
 * artist's tracks and plays them all.
 */
package app.search2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.playback2.PlaybackController
import app.search3.ImportSource
import app.search3.SearchHistoryStore
import app.search3.SearchRequest
import app.search3.TrackRepository
import app.ui.settings.PlaybackTask
import com.garvinor.app.playback.PlayableTrack
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SearchViewModel(
    private val repository: TrackRepository,
    private val historyRepository: SearchHistoryStore,
    private val musicPlayer: PlaybackController
) : ViewModel() {

    /**
     * Starts on the TRACKS tab, IDLE, with every list empty and suggestions hidden.
     */
    private val state = MutableStateFlow(
        SearchUiState("", ImportSource.TRACKS, SearchStatus.IDLE, emptyList(), emptyList(), emptyList(), false)
    )
    val uiState = state.asStateFlow()

    /**
     * Job handles are kept so that a newer request can cancel the older one.
     */
    private var searchJob: Job? = null
    private var suggestJob: Job? = null
    private var playJob: Job? = null
    /**
     * Holds the query of the newest runSearch call. If "ab" starts, then "abc" starts, and "ab"
     * returns last, lastQuery is "abc" and the "ab" results are dropped.
     */
    private var lastQuery = ""

    init {
        viewModelScope.launch {
            // Runs for the life of viewModelScope, and each history emission replaces
            // recentSearches.
            historyRepository.queryState.collect { history -> state.update { it.copy(recentSearches = history) } }
        }
    }

    fun search(query: String) {
        val clean = query.trim()
        // Whitespace-only input returns before any job or state is touched.
        if (clean.isBlank()) return
        searchJob?.cancel(); suggestJob?.cancel()
        historyRepository.addQuery(clean); state.update { it.copy(query = clean, isShowingSuggestions = false) }
        viewModelScope.launch { runSearch(clean, true) }
    }

    fun playItem(item: SearchRequest) {
        // Cancels the previous similar-track lookup so that its queue cannot follow a newly chosen
        // item.
        playJob?.cancel()
        val tab = state.value.tab
        when (tab) {
            ImportSource.TRACKS -> {
                val artist = item.artist ?: ""
                val track = PlayableTrack(item.title, artist, item.album, item.artworkUrl, item.videoId)
                // Playback starts before the lookup below, so the chosen track does not wait for
                // similar tracks.
                musicPlayer.play(track, "Search")
                playJob = viewModelScope.launch {
                    val similar = repository.similarTracks(item, 25)
                        .map { PlayableTrack(it.name, it.artist, it.album, it.artworkUrl) }
                    // An empty lookup leaves the queue untouched.
                    if (similar.isNotEmpty()) {
                        musicPlayer.enqueue(PlaybackTask(musicPlayer, track, similar, 5))
                    }
                }
            }
            ImportSource.ALBUMS, ImportSource.ARTISTS -> {
                val title = item.title
                viewModelScope.launch {
                    // A failed load counts as an empty list, and nothing plays.
                    val songs = runCatching { repository.loadTracks(item) }.getOrDefault(emptyList())
                    if (songs.isEmpty()) return@launch
                    val tracks = songs.map {
                        // Falls back from the song's artist, unless it is "Unknown artist", to the
                        // item's artist, then to the item's title. An artist item titled "X" with
                        // a null artist gives "X".
                        val a = it.artist.takeIf { x -> x != "Unknown artist" } ?: item.artist ?: item.title
                        // Only album items supply their title as a missing album, while artist
                        // items leave it null.
                        val al = it.album ?: if (tab == ImportSource.ALBUMS) title else null
                        PlayableTrack(it.title, a, al, it.artworkUrl ?: item.artworkUrl, it.videoId)
                    }
                    musicPlayer.playTracks(tracks, source = "Search")
                }
            }
            else -> {}
        }
    }

    fun onQueryChanged(newQuery: String) {
        // Suggestions show only while the text is non-blank.
        state.update { it.copy(query = newQuery, isShowingSuggestions = newQuery.isNotBlank()) }
        searchJob?.cancel(); suggestJob?.cancel()
        if (newQuery.isBlank()) {
            // Clearing the field resets to IDLE and drops results and suggestions.
            state.update {
                it.copy(
                    status = SearchStatus.IDLE,
                    results = emptyList(),
                    suggestions = emptyList(),
                    isShowingSuggestions = false
                )
            }
            return
        }
        // Debounce typing: suggestions come quickly, the full search a little later.
        suggestJob = viewModelScope.launch {
            delay(120)
            val s = repository.suggestions(newQuery)
            // Drops the list if the query in state changed while the lookup ran.
            if (state.value.query == newQuery) state.update { it.copy(suggestions = s) }
        }
        searchJob = viewModelScope.launch {
            delay(400)
            // Typed searches pass false, so they are never recorded in history.
            runSearch(newQuery, false)
        }
    }

    private suspend fun runSearch(query: String, recordHistory: Boolean) {
        // Set before suspending, so any later call overwrites it first.
        lastQuery = query
        state.update { it.copy(status = SearchStatus.LOADING) }
        if (recordHistory) historyRepository.addQuery(query)
        try {
            // The tab is read when the request starts, not when it finishes.
            val tab = state.value.tab
            val results = repository.search(tab, query)
            if (lastQuery == query) {
                state.update {
                    it.copy(
                        status = if (results.isEmpty()) SearchStatus.EMPTY else SearchStatus.RESULTS,
                        results = results
                    )
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so that a cancelled job ends instead of being treated as a failed search.
            throw e
        } catch (e: Exception) {
            // On failure, earlier results stay on screen, and the status only tells whether any
            // exist.
            if (lastQuery == query) { state.update { it.copy(status = if (it.results.isEmpty()) SearchStatus.EMPTY else SearchStatus.RESULTS) } }
        }
    }
}
