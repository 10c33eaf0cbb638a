/*
 * Holds the Podcasts screen state in a single StateFlow and updates it from three sources: the
 * repository's enabled flow, a cancellable home-feed load and a debounced episode search. The init
 * collector watches the enabled flag. Turning it off cancels both jobs and clears shelves and
 * search results. Turning it on starts a load only when nothing is shown yet. Each load or search
 * cancels the previous job of its kind before launching, so a newer request supersedes an older
 * one. Playback maps episodes to playable tracks and hands them to the music player with a resume
 * offset.
 */
package com.garvinor.app.ui.podcast

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.podcast.PodcastEpisode
import com.garvinor.app.data.podcast.PodcastRepository
import com.garvinor.app.data.podcast.PodcastShelf
import com.garvinor.app.data.podcast.toPlayableTrack
import com.garvinor.app.playback.MusicPlayer
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Drives the Podcasts screen: the home feed, debounced episode search, and playback
 * (which always goes through [MusicPlayer.playPodcastQueue]).
 */
@HiltViewModel
class PodcastsViewModel @Inject constructor(
    private val repository: PodcastRepository,
    private val musicPlayer: MusicPlayer,
) : ViewModel() {

    private val _uiState = MutableStateFlow(PodcastsUiState())
    val uiState: StateFlow<PodcastsUiState> = _uiState.asStateFlow()

    /**
     * These hold the in-flight coroutines so that a new request, or the feature being disabled,
     * can cancel them.
     */
    private var loadJob: Job? = null
    private var searchJob: Job? = null

    init {
        // React to the enabled toggle so the screen tears down / lights up while
        // the user is on it.
        viewModelScope.launch {
            repository.enabled.collect { on ->
                _uiState.update { it.copy(enabled = on) }
                if (!on) {
                    loadJob?.cancel()
                    searchJob?.cancel()
                    _uiState.update {
                        it.copy(isLoading = false, isRefreshing = false, shelves = emptyList(),
                            isSearching = false, searchResults = emptyList())
                    }
                } else if (_uiState.value.shelves.isEmpty() && _uiState.value.error == null) {
                    // The feed reloads only when there are no shelves and no error, so after a
                    // failure the user has to retry manually.
                    load()
                }
            }
        }
    }

    fun load(forceRefresh: Boolean = false) {
        loadJob?.cancel()
        // The full loading state is set only when no shelves are shown yet. For example, a first
        // load gives isLoading true, while a refresh over 5 shelves keeps isLoading false and
        // shows isRefreshing instead.
        _uiState.update { it.copy(isLoading = it.shelves.isEmpty(), isRefreshing = forceRefresh, error = null) }
        loadJob = viewModelScope.launch {
            try {
                val shelves = repository.home(forceRefresh = forceRefresh)
                _uiState.update {
                    // An empty home result is turned into an error message so the screen shows
                    // text rather than a blank list.
                    it.copy(
                        isLoading = false,
                        isRefreshing = false,
                        shelves = shelves,
                        error = if (shelves.isEmpty()) "No podcasts available right now." else null,
                    )
                }
            } catch (e: CancellationException) {
                // Cancellation from a newer load, or from disabling, is rethrown so it never
                // appears as an error message.
                throw e
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(isLoading = false, isRefreshing = false,
                        error = e.message ?: "Couldn't load podcasts. Tap Retry.")
                }
            }
        }
    }

    fun refresh() = load(forceRefresh = true)

    fun onQueryChange(query: String) {
        _uiState.update { it.copy(query = query) }
        searchJob?.cancel()
        // A blank query clears the results at once, with no debounce.
        if (query.isBlank()) {
            _uiState.update { it.copy(isSearching = false, searchResults = emptyList()) }
            return
        }
        searchJob = viewModelScope.launch {
            // Every keystroke cancels the job still waiting here, so typing "abc" quickly leads to
            // one search for "abc" after 350 ms of quiet.
            delay(SEARCH_DEBOUNCE_MS)
            _uiState.update { it.copy(isSearching = true) }
            try {
                val results = repository.searchEpisodes(query)
                _uiState.update { it.copy(isSearching = false, searchResults = results) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Search failures are silent: the results are emptied and the error field is left
                // untouched.
                _uiState.update { it.copy(isSearching = false, searchResults = emptyList()) }
            }
        }
    }

    fun clearQuery() = onQueryChange("")

    /**
     * Play [episode], resuming from its saved position, with [queue] as the play queue;
     * by default the queue is just the one episode.
     */
    fun playEpisode(episode: PodcastEpisode, queue: List<PodcastEpisode> = listOf(episode)) {
        viewModelScope.launch {
            // Read the resume offset off the main thread.
            val resumeMs = withContext(Dispatchers.IO) { repository.resumePositionMs(episode) }
            val tracks = queue.map { it.toPlayableTrack() }
            // If the episode is not in the queue, indexOfFirst returns -1, which is coerced to 0
            // so playback starts at the head of the queue.
            val startIndex = queue.indexOfFirst { it.videoId == episode.videoId }.coerceAtLeast(0)
            // The queue title falls back to "Podcasts" when the show title is null or blank.
            musicPlayer.playPodcastQueue(tracks, startIndex, resumeMs,
                episode.showTitle?.takeIf { it.isNotBlank() } ?: "Podcasts")
        }
    }

    /** Plays a shelf from its first episode, queueing the whole shelf. */
    fun playLatest(shelf: PodcastShelf) {
        // An empty shelf plays nothing.
        val newest = shelf.episodes.firstOrNull() ?: return
        playEpisode(newest, shelf.episodes)
    }

    private companion object {
        const val SEARCH_DEBOUNCE_MS = 350L
    }
}
