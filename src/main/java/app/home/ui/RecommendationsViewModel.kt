/*
 * Holds the discover screen state in a MutableStateFlow that the action classes update directly
 * through the public _state and repositories. On creation it starts a collector that merges the
 * repository's tracks with the artwork map, and then launches the initial load.
 */
package app.home.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.feed.DiscoverRepository
import app.importer.PlaylistRepository
import com.garvinor.app.data.artwork.ArtworkRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RecommendationsViewModel(
    val repository: DiscoverRepository,
    val playlistRepository: PlaylistRepository,
    val artworkRepository: ArtworkRepository,
) : ViewModel() {
    /**
     * Starting with isLoading = true shows the loading state before the initial load action has
     * run.
     */
    val _state = MutableStateFlow(DiscoverUiState(isLoading = true))
    val state: StateFlow<DiscoverUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // Each emission of either flow re-maps the whole list, so artwork that arrives later
            // fills in tracks already shown. The key is artist and name joined by a pipe, and a
            // track with no map entry gets null.
            combine(repository.tracks, artworkRepository.artworkMap) { tracks, artworks ->
                tracks.map { track ->
                    val key = "${track.artist}|${track.name}"
                    track.copy(artworkUrl = artworks[key])
                }
            }.collect { tracks ->
                _state.update { state -> state.copy(tracks = tracks) }
            }
        }
        viewModelScope.launch { LoadRecommendationsAction(this@RecommendationsViewModel).execute() }
    }

    private companion object
}
