package com.garvinor.app.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.playlist.AppleMusicPlaylistImporter
import com.garvinor.app.data.playlist.CsvImportResult
import com.garvinor.app.data.playlist.PlaylistImportManager
import com.garvinor.app.data.playlist.SavedPlaylist
import com.garvinor.app.data.playlist.SpotifyPlaylistImporter
import com.garvinor.app.data.playlist.SpotifyUserPlaylist
import com.garvinor.app.data.spotify.SpotifyPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** What the external import screen shows: the pasted link, the running import and its outcome. */
data class ExternalPlaylistImportUiState(
    val url: String = "",
    val isImporting: Boolean = false,
    val message: String? = null,
    val spotifyPlaylists: List<SpotifyUserPlaylist> = emptyList(),
    val isLoadingPlaylists: Boolean = false,
)

/**
 * The Spotify / Apple Music import screen: a pasted playlist link (Spotify or Apple Music) is
 * imported and matched, the connected Spotify account's playlists can be listed and imported, and
 * its saved tracks ("Spotify Favorites") go into Liked Songs. One import runs at a time.
 */
@HiltViewModel
class ExternalPlaylistImportViewModel @Inject constructor(
    private val importManager: PlaylistImportManager,
    private val spotifyPlaylistImporter: SpotifyPlaylistImporter,
    // Apple Music links are read through the import manager (Hilt passes the importer as well).
    @Suppress("UNUSED_PARAMETER") appleMusicPlaylistImporter: AppleMusicPlaylistImporter,
    spotifyPreferences: SpotifyPreferences,
) : ViewModel() {
    private val _uiState = MutableStateFlow(ExternalPlaylistImportUiState())
    val uiState: StateFlow<ExternalPlaylistImportUiState> = _uiState.asStateFlow()

    val isSpotifyConnected: StateFlow<Boolean> = spotifyPreferences.isConnected
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    fun setUrl(url: String) = _uiState.update { it.copy(url = url) }

    fun dismissMessage() = _uiState.update { it.copy(message = null) }

    /** Imports the pasted link: a Spotify playlist, else an Apple Music playlist. */
    fun importFromUrl() {
        val url = _uiState.value.url.trim()
        when {
            url.contains("spotify", ignoreCase = true) || SpotifyPlaylistImporter.parsePlaylistId(url) != null ->
                runImport { resultMessage(importManager.importSpotifyPlaylist(url)) }
            AppleMusicPlaylistImporter.playlistPath(url) != null ->
                runImport { resultMessage(importManager.importAppleMusicPlaylist(url)) }
            else -> _uiState.update { it.copy(message = "Paste a Spotify or Apple Music playlist link") }
        }
    }

    fun importSpotifyPlaylist(playlist: SpotifyUserPlaylist) =
        runImport { resultMessage(importManager.importSpotifyPlaylist(playlist.id)) }

    /** Spotify Favorites into Liked Songs. */
    fun importLikedSongs() = runImport {
        val added = importManager.importSpotifyLikedSongs()
        if (added == 0) "No new Spotify favorites to add" else "Added $added Spotify favorites to Liked Songs"
    }

    fun loadSpotifyPlaylists() {
        if (_uiState.value.isLoadingPlaylists) return
        _uiState.update { it.copy(isLoadingPlaylists = true) }
        viewModelScope.launch {
            val message = try {
                val playlists = spotifyPlaylistImporter.fetchUserPlaylists()
                _uiState.update { it.copy(spotifyPlaylists = playlists) }
                null
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                "Couldn't load your Spotify playlists: ${e.message}"
            }
            _uiState.update { it.copy(isLoadingPlaylists = false, message = message ?: it.message) }
        }
    }

    private fun runImport(block: suspend () -> String) {
        if (_uiState.value.isImporting) return
        _uiState.update { it.copy(isImporting = true, message = null) }
        viewModelScope.launch {
            val message = try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                "Import failed: ${e.localizedMessage ?: e.message}"
            }
            _uiState.update { it.copy(isImporting = false, message = message) }
        }
    }

    private fun resultMessage(imported: Pair<SavedPlaylist, CsvImportResult>): String {
        val (playlist, result) = imported
        val notFound = result.totalRows - result.matchedCount
        return "Imported \"${playlist.title}\": ${result.matchedCount} matched, $notFound not found"
    }
}
