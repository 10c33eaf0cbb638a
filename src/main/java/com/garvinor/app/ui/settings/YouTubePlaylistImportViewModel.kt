package com.garvinor.app.ui.settings

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.playlist3.YouTubePlaylistResult
import com.garvinor.app.R
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.YouTubePlaylistSummary
import com.garvinor.app.data.playlist.PlaylistImportManager
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import com.garvinor.app.data.ytmusic.YtMusicLibraryManager
import com.garvinor.app.data.ytmusic.toGeneratedTrack
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class YouTubePlaylistImportUiState(
    val isConnected: Boolean = false,
    val isLoading: Boolean = false,
    val playlists: List<YouTubePlaylistSummary> = emptyList(),
    /** Filters the library by title or author; a playlist link or id opens that playlist. */
    val query: String = "",
    val openPlaylist: YouTubePlaylistResult? = null,
    val isLoadingPlaylist: Boolean = false,
    val isImporting: Boolean = false,
    val message: String? = null,
) {
    /** The library's authors, offered as quick filters. */
    val authors: List<String> get() = playlists.mapNotNull { it.author?.takeIf(String::isNotBlank) }.distinct()

    val visiblePlaylists: List<YouTubePlaylistSummary>
        get() = if (query.isBlank()) playlists else playlists.filter {
            it.title.contains(query, ignoreCase = true) || it.author?.contains(query, ignoreCase = true) == true
        }
}

/**
 * Imports YouTube Music playlists: the signed-in library (or a pasted playlist link) is listed,
 * one playlist is opened with its tracks, and the chosen tracks become a local playlist.
 */
@HiltViewModel
class YouTubePlaylistImportViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val innerTube: InnerTubeMusicApi,
    private val importManager: PlaylistImportManager,
    private val ytAuthManager: YtMusicAuthManager,
    private val ytMusicLibraryManager: YtMusicLibraryManager,
) : ViewModel() {
    private val _uiState = MutableStateFlow(YouTubePlaylistImportUiState())
    val uiState: StateFlow<YouTubePlaylistImportUiState> = _uiState.asStateFlow()

    init {
        loadLibrary()
    }

    fun loadLibrary() {
        viewModelScope.launch {
            val connected = ytAuthManager.awaitLoadedConnection().isConnected
            _uiState.update { it.copy(isConnected = connected, isLoading = connected) }
            if (!connected) return@launch
            val playlists = runCatching { innerTube.fetchLibraryPlaylists() }
                .onFailure { e -> if (e is CancellationException) throw e }
                .getOrElse { e ->
                    _uiState.update { it.copy(message = appContext.getString(R.string.imp_yt_load_fail, e.message.orEmpty())) }
                    emptyList()
                }
            _uiState.update { it.copy(isLoading = false, playlists = playlists) }
        }
    }

    fun setQuery(query: String) = _uiState.update { it.copy(query = query) }

    fun dismissMessage() = _uiState.update { it.copy(message = null) }

    /** Opens the playlist the query names as a link or id; false when it names none. */
    fun openFromQuery(): Boolean {
        val id = playlistIdOf(_uiState.value.query) ?: return false
        openPlaylist(id)
        return true
    }

    fun openPlaylist(playlistId: String) {
        _uiState.update { it.copy(isLoadingPlaylist = true) }
        viewModelScope.launch {
            val result = try {
                innerTube.fetchPlaylist(playlistId)
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                _uiState.update { it.copy(message = appContext.getString(R.string.imp_yt_load_fail, e.message.orEmpty())) }
                null
            }
            _uiState.update { it.copy(isLoadingPlaylist = false, openPlaylist = result) }
        }
    }

    fun closePlaylist() = _uiState.update { it.copy(openPlaylist = null) }

    /** Saves the tracks of the open playlist whose ids are in [selectedVideoIds] as a local playlist. */
    fun importOpenPlaylist(selectedVideoIds: Set<String>, onImported: (Long) -> Unit = {}) {
        val playlist = _uiState.value.openPlaylist ?: return
        val tracks = playlist.tracks.filter { it.videoId in selectedVideoIds }
        if (tracks.isEmpty()) return
        _uiState.update { it.copy(isImporting = true) }
        viewModelScope.launch {
            try {
                val title = playlist.title.ifBlank { "YouTube Music playlist" }
                val saved = importManager.importYouTubePlaylist(title, tracks.map { it.toGeneratedTrack() })
                _uiState.update {
                    it.copy(
                        isImporting = false,
                        openPlaylist = null,
                        message = appContext.getString(R.string.imp_yt_done, saved.title, saved.tracks.size),
                    )
                }
                onImported(saved.id)
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                _uiState.update { it.copy(isImporting = false, message = appContext.getString(R.string.toast_import_fail, e.message)) }
            }
        }
    }

    internal companion object {
        /** The `list` parameter of a YouTube link, or the text itself when it looks like a playlist id. */
        fun playlistIdOf(text: String): String? {
            val value = text.trim()
            if (value.isEmpty()) return null
            if (value.startsWith("http", ignoreCase = true)) {
                return runCatching { Uri.parse(value).getQueryParameter("list") }.getOrNull()?.takeIf { it.isNotBlank() }
            }
            return value.takeIf { v -> PLAYLIST_ID_PREFIXES.any { v.startsWith(it) } && v.none { it.isWhitespace() } }
        }

        private val PLAYLIST_ID_PREFIXES = listOf("PL", "VL", "RD", "OL", "LM")
    }
}
