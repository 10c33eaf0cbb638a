package com.garvinor.app.ui.feed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.feed.FeedRepository
import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.data.playlist.PlaylistImportManager
import com.garvinor.app.data.playlist.PlaylistRepository
import com.garvinor.app.playback.MusicPlayer
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** An online (YouTube Music) playlist page: header, tracks, and whether it is in the library. */
data class FeedPlaylistDetailUiState(
    val playlistId: String = "",
    val isLoading: Boolean = true,
    val title: String = "",
    val author: String? = null,
    val artworkUrl: String? = null,
    val tracks: List<YouTubeMusicTrack> = emptyList(),
    val error: String? = null,
    val isSaving: Boolean = false,
    /** The saved copy's id once the playlist was saved (or found) in the library. */
    val savedPlaylistId: Long? = null,
)

@HiltViewModel
class FeedPlaylistDetailViewModel @Inject constructor(
    private val innerTube: InnerTubeMusicApi,
    private val musicPlayer: MusicPlayer,
    private val importManager: PlaylistImportManager,
    private val playlistRepository: PlaylistRepository,
    private val feedRepository: FeedRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(FeedPlaylistDetailUiState())
    val uiState: StateFlow<FeedPlaylistDetailUiState> = _uiState.asStateFlow()

    private var loadJob: Job? = null

    /** The video id of the track playing now, to mark its row. */
    val currentVideoId: Flow<String?> = musicPlayer.state.map { it.current?.videoId }.distinctUntilChanged()

    /** Loads [playlistId]; the same playlist already shown is not fetched again unless [force]. */
    fun load(playlistId: String, force: Boolean = false) {
        val current = _uiState.value
        if (!force && current.playlistId == playlistId && current.tracks.isNotEmpty()) return
        loadJob?.cancel()
        // While the page loads, the header the feed already knows for this playlist is shown.
        val known = feedRepository.cachedFeed?.let { feed ->
            (feed.homeMixes + feed.newReleases).firstOrNull { it.id == playlistId }
        }
        _uiState.value = FeedPlaylistDetailUiState(
            playlistId = playlistId,
            title = known?.title.orEmpty(),
            author = known?.author,
            artworkUrl = known?.artworkUrl,
        )
        loadJob = viewModelScope.launch {
            try {
                val result = innerTube.fetchPlaylist(playlistId)
                if (result == null || result.tracks.isEmpty()) {
                    _uiState.update { it.copy(isLoading = false, error = "This playlist has no playable tracks.") }
                    return@launch
                }
                val saved = runCatching {
                    playlistRepository.getAll().firstOrNull { it.remotePlaylistId == result.id }?.id
                }.getOrNull()
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        title = result.title.ifBlank { it.title },
                        author = result.author ?: it.author,
                        artworkUrl = result.artworkUrl ?: it.artworkUrl,
                        tracks = result.tracks,
                        savedPlaylistId = saved,
                    )
                }
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (e: Exception) {
                _uiState.update { it.copy(isLoading = false, error = e.message ?: "Couldn't load this playlist.") }
            }
        }
    }

    fun retry() = load(_uiState.value.playlistId, force = true)

    fun playTrack(index: Int) = play(index, shuffled = false)

    fun playAll() = play(0, shuffled = false)

    fun shuffle() = play(_uiState.value.tracks.indices.randomOrNull() ?: 0, shuffled = true)

    private fun play(index: Int, shuffled: Boolean) {
        val state = _uiState.value
        if (state.tracks.isEmpty()) return
        musicPlayer.playQueue(
            state.tracks.map { it.toPlayableTrack() },
            index,
            state.title.ifBlank { "YouTube Music" },
            startShuffled = shuffled,
        )
    }

    /** Saves the playlist's tracks as a local playlist. */
    fun saveToLibrary() {
        val state = _uiState.value
        if (state.tracks.isEmpty() || state.isSaving || state.savedPlaylistId != null) return
        _uiState.update { it.copy(isSaving = true) }
        viewModelScope.launch {
            val saved = runCatching {
                importManager.importYouTubePlaylist(state.title, state.tracks.map { it.toGeneratedTrack() })
            }.getOrNull()
            _uiState.update { it.copy(isSaving = false, savedPlaylistId = saved?.id) }
        }
    }
}

private fun YouTubeMusicTrack.toGeneratedTrack(): GeneratedTrack = GeneratedTrack(
    name = title,
    artist = artist,
    artworkUrl = artworkUrl,
    url = "https://music.youtube.com/watch?v=$videoId",
    album = album,
)
