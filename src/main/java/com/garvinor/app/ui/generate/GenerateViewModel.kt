package com.garvinor.app.ui.generate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.artwork.ArtworkRepository
import com.garvinor.app.data.generate.GenerateRepository
import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.generate.GenerationStatus
import com.garvinor.app.data.playlist.PlaylistRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The Create screen: holds the picker state, checks inputs before starting generation for the
 * selected mode, saves each mix as a playlist, and starts a seeded mix when a track or artist
 * menu sends a seed through the [MixLauncher].
 */
@HiltViewModel
class GenerateViewModel @Inject constructor(
    internal val repository: GenerateRepository,
    val playlistRepository: PlaylistRepository,
    val artworkRepository: ArtworkRepository,
    val generationStatus: GenerationStatus,
    val mixLauncher: MixLauncher,
) : ViewModel() {
    /**
     * The initial state has no mode selected, so generatePlaylist returns early until a mode is
     * chosen.
     */
    internal val uiStateFlow = MutableStateFlow(GenerateUiState())
    val uiState: StateFlow<GenerateUiState> = uiStateFlow.asStateFlow()

    /**
     * Seeds sent through mixLauncher overwrite the track and artist names, including any the user
     * typed, and start the mix at once.
     */
    init {
        viewModelScope.launch {
            mixLauncher.pendingSeed.filterNotNull().collect {
                val seed = mixLauncher.consume() ?: return@collect
                uiStateFlow.update { current ->
                    if (seed.isArtistOnly) {
                        current.copy(selectedMode = GenerateMode.SIMILAR_ARTISTS, seedArtistQuery = seed.artistName, error = null)
                    } else {
                        current.copy(selectedMode = GenerateMode.SIMILAR_TRACKS, seedTrackName = seed.trackName, seedArtistName = seed.artistName, error = null)
                    }
                }
                // The mode and seed are written into the state first, so the generation sees the
                // new seed.
                generatePlaylist()
            }
        }
    }

    fun selectMode(mode: GenerateMode) = uiStateFlow.update { it.copy(selectedMode = mode, error = null) }
    fun setTrackCount(count: Int) = uiStateFlow.update { it.copy(trackCount = count.coerceIn(5, 100)) }
    fun setPeriod(period: String) = uiStateFlow.update { it.copy(period = period) }
    fun setSeedTrackName(name: String) = uiStateFlow.update { it.copy(seedTrackName = name) }
    fun setSeedArtistName(name: String) = uiStateFlow.update { it.copy(seedArtistName = name) }
    fun setSeedArtistQuery(query: String) = uiStateFlow.update { it.copy(seedArtistQuery = query) }
    fun setTagInput(tag: String) = uiStateFlow.update { it.copy(tagInput = tag) }
    fun clearError() = uiStateFlow.update { it.copy(error = null) }

    /** A search hit becomes the seed track. */
    fun pickSeedTrack(track: GeneratedTrack) = uiStateFlow.update {
        it.copy(seedTrackName = track.name, seedArtistName = track.artist, seedTrackResults = emptyList())
    }

    /** A search hit becomes the seed artist. */
    fun pickSeedArtist(name: String) = uiStateFlow.update { it.copy(seedArtistQuery = name, seedArtistResults = emptyList()) }

    fun searchTracks() {
        // State is captured before launching, so the search uses the names as they were when it was
        // started.
        val current = uiStateFlow.value
        viewModelScope.launch {
            uiStateFlow.update { it.copy(isSearchingSeed = true) }
            try {
                // A blank artist name is passed as null rather than as an empty string.
                val results = repository.searchTracks(current.seedTrackName, current.seedArtistName.ifBlank { null })
                uiStateFlow.update { it.copy(seedTrackResults = results, isSearchingSeed = false) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                uiStateFlow.update { it.copy(isSearchingSeed = false, error = e.message) }
            }
        }
    }

    fun searchArtists() {
        // The query is read before launching, so edits made while the search runs do not change it.
        val query = uiStateFlow.value.seedArtistQuery
        viewModelScope.launch {
            uiStateFlow.update { it.copy(isSearchingSeed = true) }
            try {
                // On failure seedArtistResults keeps its previous contents; only the error is set.
                val results = repository.searchArtists(query)
                uiStateFlow.update { it.copy(seedArtistResults = results, isSearchingSeed = false) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                uiStateFlow.update { it.copy(isSearchingSeed = false, error = e.message) }
            }
        }
    }

    /** The user's top tracks as seed candidates. */
    fun loadTopTracks() {
        viewModelScope.launch {
            uiStateFlow.update { it.copy(isSearchingSeed = true) }
            try {
                val results = repository.generateTopTracks(20, uiStateFlow.value.period)
                uiStateFlow.update { it.copy(seedTrackResults = results, isSearchingSeed = false) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                uiStateFlow.update { it.copy(isSearchingSeed = false, error = e.message) }
            }
        }
    }

    /** The user's top artists as seed candidates. */
    fun loadTopArtists() {
        viewModelScope.launch {
            uiStateFlow.update { it.copy(isSearchingSeed = true) }
            try {
                val results = repository.tasteProfileProvider.get().topArtistsRaw.take(20)
                uiStateFlow.update { it.copy(seedArtistResults = results, isSearchingSeed = false) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                uiStateFlow.update { it.copy(isSearchingSeed = false, error = e.message) }
            }
        }
    }

    fun generatePlaylist() {
        val current = uiStateFlow.value
        // Returns early while a generation is running, so a second tap does not start another.
        if (current.isGenerating) return
        val mode = current.selectedMode ?: return

        // Each seeded mode needs its input filled in before generating
        when (mode) {
            GenerateMode.SIMILAR_TRACKS -> {
                if (current.seedTrackName.isBlank() || current.seedArtistName.isBlank()) {
                    uiStateFlow.update { it.copy(error = "Enter a seed track and artist") }
                    return
                }
            }
            GenerateMode.SIMILAR_ARTISTS -> {
                // The artist mode checks the search query, not seedArtistName.
                if (current.seedArtistQuery.isBlank()) {
                    uiStateFlow.update { it.copy(error = "Enter a seed artist") }
                    return
                }
            }
            GenerateMode.TAG -> {
                if (current.tagInput.isBlank()) {
                    uiStateFlow.update { it.copy(error = "Enter a genre/tag") }
                    return
                }
            }
            else -> {}
        }

        // The state captured above is passed on, so the inputs just checked are the ones used.
        viewModelScope.launch { generate(mode, current) }
    }

    private suspend fun generate(mode: GenerateMode, state: GenerateUiState) {
        val onProgress: (String) -> Unit = { message ->
            uiStateFlow.update { it.copy(loadingMessage = message) }
            generationStatus.update(isGenerating = true, message = message)
        }
        uiStateFlow.update { it.copy(isGenerating = true, error = null, loadingMessage = "") }
        generationStatus.update(isGenerating = true)
        try {
            val count = state.trackCount
            val tracks = when (mode) {
                GenerateMode.TOP -> repository.generateTopTracks(count, state.period)
                GenerateMode.RECENT -> repository.generateRecent(count)
                GenerateMode.SIMILAR_TRACKS -> repository.fetchSimilarTracks(state.seedTrackName.trim(), state.seedArtistName.trim(), count)
                GenerateMode.SIMILAR_ARTISTS -> repository.generateSimilarArtists(state.seedArtistQuery.trim(), count, onProgress)
                GenerateMode.TAG -> repository.fetchTagTracks(state.tagInput.trim().lowercase(), count)
                GenerateMode.MIX -> repository.fetchMix(count, onProgress)
                GenerateMode.RECOMMENDATIONS -> repository.generateRecommendations(count, onProgress)
                GenerateMode.NEVER_HEARD -> repository.generateNeverHeard(count, onProgress)
                GenerateMode.LIBRARY -> repository.generateLibrary(count, onProgress)
            }
            if (tracks.isEmpty()) {
                uiStateFlow.update { it.copy(isGenerating = false, loadingMessage = "", error = "No tracks found") }
                return
            }
            val saved = playlistRepository.saveGenerated(titleOf(mode, state), subtitleOf(mode, state), mode.storageValue, tracks)
            uiStateFlow.update {
                it.copy(isGenerating = false, loadingMessage = "", generatedTracks = tracks, savedPlaylistId = saved.id)
            }
            // Artwork for the first rows is fetched in the background; failures are ignored.
            viewModelScope.launch {
                try {
                    artworkRepository.enrichBatch(tracks.take(8).map { it.name to it.artist })
                } catch (e: CancellationException) {
                    throw e
                } catch (_: Exception) {
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            uiStateFlow.update { it.copy(isGenerating = false, loadingMessage = "", error = e.message ?: "Couldn't create the mix") }
        } finally {
            generationStatus.update(isGenerating = false)
        }
    }

    /** Forgets the last result once the screen opened its playlist. */
    fun onPlaylistOpened() = uiStateFlow.update { it.copy(savedPlaylistId = null) }

    private fun titleOf(mode: GenerateMode, state: GenerateUiState): String = when (mode) {
        GenerateMode.TOP -> "Top tracks"
        GenerateMode.RECENT -> "Recently played"
        GenerateMode.SIMILAR_TRACKS -> "Like ${state.seedTrackName.trim()}"
        GenerateMode.SIMILAR_ARTISTS -> "Artists like ${state.seedArtistQuery.trim()}"
        GenerateMode.TAG -> state.tagInput.trim().replaceFirstChar { it.uppercase() }
        GenerateMode.MIX -> "Your mix"
        GenerateMode.RECOMMENDATIONS -> "Recommendations"
        GenerateMode.NEVER_HEARD -> "Never heard"
        GenerateMode.LIBRARY -> "From your library"
    }

    private fun subtitleOf(mode: GenerateMode, state: GenerateUiState): String = when (mode) {
        GenerateMode.SIMILAR_TRACKS -> state.seedArtistName.trim()
        GenerateMode.TOP -> state.period
        else -> ""
    }
}
