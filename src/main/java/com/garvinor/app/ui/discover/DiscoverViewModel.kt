package com.garvinor.app.ui.discover

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.artwork.ArtworkNormalizer
import com.garvinor.app.data.artwork.ArtworkRepository
import com.garvinor.app.data.discover.DiscoverRepository
import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.playlist.PlaylistRepository
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The Discover screen: shows the discover queue with artwork filled in as it resolves, loads more
 * at the end, rebuilds it on "surprise me", and saves it as a playlist. A change of YouTube Music
 * account rebuilds the queue.
 */
@HiltViewModel
class DiscoverViewModel @Inject constructor(
    private val repository: DiscoverRepository,
    private val playlistRepository: PlaylistRepository,
    private val artworkRepository: ArtworkRepository,
    private val ytMusicAuth: YtMusicAuthManager,
) : ViewModel() {
    private val _uiState = MutableStateFlow(DiscoverUiState(isLoading = true))
    val uiState: StateFlow<DiscoverUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Re-emits whenever either the tracks or the artwork map changes, so artwork resolved
            // later fills in existing rows.
            combine(repository.tracks, artworkRepository.resolved) { tracks, artworks ->
                tracks.map { track ->
                    if (!track.artworkUrl.isNullOrBlank()) track
                    else track.copy(artworkUrl = artworks[ArtworkNormalizer.cacheKey(track.name, track.artist)])
                }
            }.collect { tracks -> _uiState.update { it.copy(tracks = tracks) } }
        }
        viewModelScope.launch {
            ytMusicAuth.connection.drop(1).collect { surpriseMe() }
        }
        loadInitial()
    }

    fun loadInitial() = load { repository.loadInitial() }

    /** Appends more tracks at the end of the list. */
    fun loadMore() {
        if (_uiState.value.isLoadingMore || _uiState.value.isLoading) return
        _uiState.update { it.copy(isLoadingMore = true) }
        viewModelScope.launch {
            try {
                enrich(repository.refillQueue())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _uiState.update { it.copy(error = e.message) }
            } finally {
                _uiState.update { it.copy(isLoadingMore = false) }
            }
        }
    }

    /** A new queue from other seeds. */
    fun surpriseMe() = load(refreshing = true) { repository.surpriseMe() }

    private fun load(refreshing: Boolean = false, block: suspend () -> List<GeneratedTrack>) {
        _uiState.update { it.copy(isLoading = !refreshing, isRefreshing = refreshing, error = null) }
        viewModelScope.launch {
            try {
                val tracks = block()
                if (tracks.isEmpty()) _uiState.update { it.copy(error = "Nothing to discover right now") }
                enrich(tracks)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _uiState.update { it.copy(error = e.message ?: "Couldn't load Discover") }
            } finally {
                _uiState.update { it.copy(isLoading = false, isRefreshing = false) }
            }
        }
    }

    private suspend fun enrich(tracks: List<GeneratedTrack>) {
        val missing = tracks.filter { it.artworkUrl.isNullOrBlank() }.take(20)
        if (missing.isEmpty()) return
        try {
            artworkRepository.enrichBatch(missing.map { it.name to it.artist })
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
        }
    }

    /** Saves the queue as shown as a playlist. */
    fun saveAsPlaylist() {
        val tracks = _uiState.value.tracks
        if (tracks.isEmpty()) return
        viewModelScope.launch {
            val message = try {
                playlistRepository.saveGenerated("Discover", "${tracks.size} tracks", "discover", tracks)
                "Saved ${tracks.size} tracks as a playlist"
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.message ?: "Couldn't save the playlist"
            }
            _uiState.update { it.copy(saveResultMessage = message) }
        }
    }

    fun clearSaveResult() = _uiState.update { it.copy(saveResultMessage = null) }

    /** Excludes the track from recommendations; it leaves the list at once. */
    fun exclude(track: GeneratedTrack) {
        viewModelScope.launch { repository.excludeFromRecommendations(track.name, track.artist) }
    }
}
