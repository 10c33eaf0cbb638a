package com.garvinor.app.ui.newreleases

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.data.newreleases.NewReleasesRepository
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.PlayableTrack
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The new releases screen: songs of the newest releases, played from any row, all in order or
 * shuffled. Reaching the end asks for fresh releases and appends the songs not shown yet.
 */
@HiltViewModel
class NewReleasesViewModel @Inject constructor(
    private val repository: NewReleasesRepository,
    private val musicPlayer: MusicPlayer,
) : ViewModel() {
    private val _uiState = MutableStateFlow(NewReleasesState(isLoading = true))
    val uiState: StateFlow<NewReleasesState> = _uiState.asStateFlow()

    init {
        load()
    }

    /** Loads the list from the start; [forceRefresh] skips the repository's cache. */
    fun load(forceRefresh: Boolean = false) {
        _uiState.update { it.copy(isLoading = true, error = null, loadMoreFailed = false, endReached = false) }
        viewModelScope.launch {
            try {
                val tracks = repository.loadTracks(forceRefresh)
                _uiState.update {
                    it.copy(isLoading = false, tracks = tracks, error = if (tracks.isEmpty()) "No new releases right now" else null)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _uiState.update { it.copy(isLoading = false, error = e.message ?: "Couldn't load new releases") }
            }
        }
    }

    fun retry() = load(forceRefresh = true)

    /** Appends the songs of fresh releases not in the list; none new means the end is reached. */
    fun loadMore() {
        val state = _uiState.value
        if (state.isLoading || state.isLoadingMore || state.endReached || state.tracks.isEmpty()) return
        _uiState.update { it.copy(isLoadingMore = true, loadMoreFailed = false) }
        viewModelScope.launch {
            try {
                val shown = _uiState.value.tracks.mapTo(HashSet()) { it.videoId }
                val added = repository.loadTracks(forceRefresh = true).filter { it.videoId !in shown }
                _uiState.update { it.copy(isLoadingMore = false, tracks = it.tracks + added, endReached = added.isEmpty()) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _uiState.update { it.copy(isLoadingMore = false, loadMoreFailed = true) }
            }
        }
    }

    /** Plays the list from the row at [index]. */
    fun openTrack(index: Int) {
        val tracks = _uiState.value.tracks
        if (index !in tracks.indices) return
        musicPlayer.playQueue(tracks.map { it.toPlayableTrack() }, index, SOURCE_LABEL)
    }

    fun playAll() = openTrack(0)

    fun shufflePlay() {
        val tracks = _uiState.value.tracks
        if (tracks.isEmpty()) return
        musicPlayer.playQueue(tracks.map { it.toPlayableTrack() }, 0, SOURCE_LABEL, startShuffled = true)
    }

    private fun YouTubeMusicTrack.toPlayableTrack() =
        PlayableTrack(title, artist, album, artworkUrl, videoId, durationMs = durationSeconds?.times(1000L))

    companion object {
        private const val SOURCE_LABEL = "New releases"
    }
}

/** The list, its loading and error states, and whether asking for more found nothing new or failed. */
data class NewReleasesState(
    val isLoading: Boolean = false,
    val tracks: List<YouTubeMusicTrack> = emptyList(),
    val error: String? = null,
    val isLoadingMore: Boolean = false,
    val loadMoreFailed: Boolean = false,
    val endReached: Boolean = false,
)
