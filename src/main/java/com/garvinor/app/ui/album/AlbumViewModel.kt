package com.garvinor.app.ui.album

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.playlist.PlaylistRepository
import com.garvinor.app.data.repository.AlbumRepository
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.toGeneratedTrack
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The album page: loads it through [AlbumRepository], plays its tracks (in order, from a track, or
 * shuffled) and saves it to the library as a playlist.
 */
@HiltViewModel
class AlbumViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val albumRepository: AlbumRepository,
    private val playlistRepository: PlaylistRepository,
    private val musicPlayer: MusicPlayer,
    private val settingsPreferences: SettingsPreferences,
) : ViewModel() {
    private val _uiState = MutableStateFlow<AlbumUiState>(AlbumUiState.Loading)
    val uiState: StateFlow<AlbumUiState> = _uiState.asStateFlow()

    private val _saveState = MutableStateFlow(AlbumSaveUiState())
    val saveState: StateFlow<AlbumSaveUiState> = _saveState.asStateFlow()

    private var albumTitle: String = ""
    private var artistName: String = ""
    private var albumId: String? = null
    private var loadJob: Job? = null

    fun loadAlbum(albumTitle: String, artistName: String, albumId: String?) {
        // The same album is fetched again only when it has not loaded (after an error).
        if (albumTitle == this.albumTitle && artistName == this.artistName && albumId == this.albumId &&
            _uiState.value is AlbumUiState.Success
        ) return
        this.albumTitle = albumTitle
        this.artistName = artistName
        this.albumId = albumId
        loadJob?.cancel()
        _uiState.value = AlbumUiState.Loading
        _saveState.value = AlbumSaveUiState()
        loadJob = viewModelScope.launch {
            _uiState.value = try {
                AlbumUiState.Success(albumRepository.getAlbumDetails(albumTitle, artistName, albumId))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AlbumUiState.Error(e.message ?: "Failed to load album details")
            }
        }
    }

    fun retry() {
        val title = albumTitle
        albumTitle = ""
        loadAlbum(title, artistName, albumId)
    }

    /** Plays the album from track [index] (clamped), labelled "Album — Artist". */
    fun playAlbumTrackAt(index: Int, shuffled: Boolean = false) {
        val album = (_uiState.value as? AlbumUiState.Success)?.data ?: return
        if (album.tracks.isEmpty()) return
        musicPlayer.playQueue(album.tracks, index.coerceIn(0, album.tracks.lastIndex),
            "${album.title} — ${album.artistName}", startShuffled = shuffled)
    }

    fun playAll() = playAlbumTrackAt(0)

    fun shufflePlay() {
        val count = (_uiState.value as? AlbumUiState.Success)?.data?.tracks?.size ?: return
        if (count > 0) playAlbumTrackAt((0 until count).random(), shuffled = true)
    }

    /** Saves the album's tracks as a playlist in the library. */
    fun saveToLibrary() {
        val album = (_uiState.value as? AlbumUiState.Success)?.data ?: return
        if (_saveState.value.isSaving || _saveState.value.savedToLibrary || album.tracks.isEmpty()) return
        _saveState.value = AlbumSaveUiState(isSaving = true)
        viewModelScope.launch {
            try {
                playlistRepository.savePlaylist(album.title, "Album • ${album.artistName}", "custom",
                    album.tracks.map { it.toGeneratedTrack().copy(album = it.album ?: album.title) }, null)
                _saveState.value = AlbumSaveUiState(savedToLibrary = true)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _saveState.update { AlbumSaveUiState(saveError = e.message ?: "Couldn't save the album") }
            }
        }
    }
}
