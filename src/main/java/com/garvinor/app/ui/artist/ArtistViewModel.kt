package com.garvinor.app.ui.artist

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.canvas.CanvasRepository
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.model.ArtistPageData
import com.garvinor.app.data.repository.ArtistRepository
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.ui.generate.MixLauncher
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The artist page: loads it through [ArtistRepository] (partial pages shown as they arrive), plays
 * its top songs, seeds the artist radio mix, and finds the "Artist Motion" canvas of its first song.
 */
@HiltViewModel
class ArtistViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repository: ArtistRepository,
    private val musicPlayer: MusicPlayer,
    private val mixLauncher: MixLauncher,
    private val settingsPreferences: SettingsPreferences,
    private val canvasRepository: CanvasRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow<ArtistUiState>(ArtistUiState.Loading)
    val uiState: StateFlow<ArtistUiState> = _uiState.asStateFlow()

    /** Canvas video of the first top song, when canvas is on and one exists. */
    private val _artistMotionUrl = MutableStateFlow<String?>(null)
    val artistMotionUrl: StateFlow<String?> = _artistMotionUrl.asStateFlow()

    private var currentArtistName: String = ""
    private var currentArtistId: String? = null
    private var loadJob: Job? = null

    fun loadArtist(artistName: String, artistId: String?) {
        // The same artist is loaded again only after an error (or while nothing has loaded).
        if (artistName == currentArtistName && artistId == currentArtistId && _uiState.value is ArtistUiState.Success) return
        currentArtistName = artistName
        currentArtistId = artistId
        loadJob?.cancel()
        _uiState.value = ArtistUiState.Loading
        _artistMotionUrl.value = null
        loadJob = viewModelScope.launch {
            try {
                val data = repository.getArtistDetails(artistName, artistId) { partial ->
                    _uiState.value = ArtistUiState.Success(partial, isComplete = false)
                }
                _uiState.value = ArtistUiState.Success(data)
                loadArtistMotion(data)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _uiState.value = ArtistUiState.Error(e.message ?: "Failed to load artist details")
            }
        }
    }

    fun retry() {
        val name = currentArtistName
        currentArtistName = ""
        loadArtist(name, currentArtistId)
    }

    private suspend fun loadArtistMotion(data: ArtistPageData) {
        val first = data.topSongs.firstOrNull() ?: return
        val misc = settingsPreferences.settings.first()
        if (!misc.canvasEnabled) return
        _artistMotionUrl.value = canvasRepository.cached(first)
            ?: runCatching { canvasRepository.canvasFor(first, misc.canvasOverCellular) }.getOrNull()
    }

    private fun loadedPage(): ArtistPageData? = (_uiState.value as? ArtistUiState.Success)?.data

    /** Plays the top songs from [index] (clamped), labelled with the artist. */
    fun playSong(index: Int) {
        val page = loadedPage() ?: return
        val songs = page.topSongs
        if (songs.isEmpty()) return
        musicPlayer.playQueue(songs, index.coerceIn(0, songs.lastIndex), page.name)
    }

    fun playAll() = playSong(0)

    fun shufflePlay() {
        val page = loadedPage() ?: return
        if (page.topSongs.isEmpty()) return
        musicPlayer.playQueue(page.topSongs, page.topSongs.indices.random(), page.name, startShuffled = true)
    }

    /** Artist radio: a mix seeded by the first top song, or by the artist alone when there is none. */
    fun startArtistRadio() {
        val page = loadedPage() ?: return
        val first = page.topSongs.firstOrNull()
        if (first != null) mixLauncher.addSeed(first.title, page.name) else mixLauncher.addArtistSeed(page.name)
    }
}
