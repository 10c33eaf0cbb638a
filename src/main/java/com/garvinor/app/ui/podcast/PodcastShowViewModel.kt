/*
 * Backs the podcast show screen by loading a show's first page of episodes, appending further
 * pages, keeping saved resume positions current and handing a queue to the player. Each public
 * call writes into one shared state flow that the screen observes. load must run first: it sets
 * the show id and continuation token that loadMore reads, and the episodes that playEpisode
 * queues.
 */
package com.garvinor.app.ui.podcast

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.podcast.PodcastRepository
import com.garvinor.app.data.podcast.PodcastEpisode
import com.garvinor.app.data.podcast.toPlayableTrack
import com.garvinor.app.playback.MusicPlayer
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class PodcastShowViewModel @Inject constructor(
    private val repository: PodcastRepository,
    private val musicPlayer: MusicPlayer,
) : ViewModel() {

    private val _uiState = MutableStateFlow(PodcastShowUiState())
    val uiState: StateFlow<PodcastShowUiState> = _uiState.asStateFlow()

    private var loadJob: Job? = null
    private var progressJob: Job? = null
    /**
     * Token for the next episode page; null after a page without one, which makes loadMore a
     * no-op.
     */
    private var continuation: String? = null
    private var showId: String? = null

    fun load(showId: String, forceRefresh: Boolean = false) {
        if (showId.isBlank()) return
        // Skips a repeat call for the same show once episodes exist, so a screen re-entering
        // composition doesn't refetch unless forceRefresh is set.
        if (this.showId == showId && !forceRefresh && _uiState.value.episodes.isNotEmpty()) return
        this.showId = showId
        // Cancels an in-flight load so a slower earlier response can't overwrite the state of the
        // newer request.
        loadJob?.cancel()
        _uiState.update { it.copy(isLoading = true, error = null) }
        loadJob = viewModelScope.launch {
            try {
                // A null page counts as a failure, so it shows the generic error and leaves the
                // previous episodes in place.
                val page = repository.show(showId, forceRefresh) ?: run {
                    _uiState.update { it.copy(isLoading = false, error = "Couldn't load this podcast right now.") }
                    return@launch
                }
                continuation = page.continuation
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        show = page.show,
                        episodes = page.episodes,
                        hasMore = !page.continuation.isNullOrBlank(),
                        error = null,
                    )
                }
            } catch (cancellation: CancellationException) {
                // Rethrown so that cancelling loadJob isn't caught below and shown to the user as
                // an error.
                throw cancellation
            } catch (e: Exception) {
                _uiState.update { it.copy(isLoading = false, error = e.message ?: "Couldn't load this podcast. Tap Retry.") }
            }
        }

        // Keep resume positions live on the screen too.
        progressJob?.cancel()
        // Replaced on each load so only the current show's progress map feeds the state.
        progressJob = viewModelScope.launch {
            repository.progressForShow(showId).collect { map ->
                _uiState.update { it.copy(progress = map) }
            }
        }
    }

    fun loadMore() {
        val token = continuation ?: return
        // Drops taps while a page is already being fetched, so one token isn't requested twice.
        if (_uiState.value.isLoadingMore) return
        _uiState.update { it.copy(isLoadingMore = true) }
        viewModelScope.launch {
            try {
                val page = repository.moreEpisodes(showId.orEmpty(), token)
                continuation = page.continuation
                _uiState.update {
                    it.copy(
                        isLoadingMore = false,
                        episodes = (it.episodes + page.episodes).distinctBy { episode -> episode.videoId },
                        hasMore = !page.continuation.isNullOrBlank(),
                    )
                }
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (e: Exception) {
                // The token is left unchanged on failure, so calling loadMore again retries the
                // same page.
                _uiState.update { it.copy(isLoadingMore = false) }
            }
        }
    }

    /**
     * Plays the given episode, queueing all currently loaded episodes of this
     * show and starting at the chosen one from its saved resume position.
     */
    fun playEpisode(episode: PodcastEpisode) {
        // Read before launching, so the queue matches the list shown when the user tapped.
        val episodes = _uiState.value.episodes
        viewModelScope.launch {
            val resumeMs = withContext(Dispatchers.IO) { repository.resumePositionMs(episode) }
            val queue = episodes.map { it.toPlayableTrack() }
            // If the episode isn't in the loaded list, -1 is raised to 0 and playback starts at
            // the first episode.
            val startIndex = episodes.indexOfFirst { it.videoId == episode.videoId }.coerceAtLeast(0)
            val showTitle = _uiState.value.show?.title ?: "Podcasts"
            musicPlayer.playPodcastQueue(
                queue,
                startIndex,
                resumeMs,
                showTitle,
            )
        }
    }
}
