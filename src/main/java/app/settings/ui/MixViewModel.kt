package app.settings.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.importer.PlaylistRepository
import app.recommendation.GenerateRepository
import app.recommendation.ProgressHolder
import com.garvinor.app.data.artwork.ArtworkRepository
import com.garvinor.app.ui.generate.MixLauncher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds the picker state and checks inputs before starting generation for the selected mode.
 */
class MixViewModel(
    internal val repository: GenerateRepository,
    val playlistRepository: PlaylistRepository,
    val artworkRepository: ArtworkRepository,
    val generationStatus: ProgressHolder,
    val mixLauncher: MixLauncher,
) : ViewModel() {
    /**
     * The initial state has no mode selected, so generatePlaylist returns early until a mode is
     * chosen.
     */
    internal val uiStateFlow = MutableStateFlow(
        ApproachPickerState(
            null, 25, "overall", "", "", "", "", emptyList(), emptyList(), false, false, "", null,
        )
    )
    val uiStateWrapper = uiStateFlow.asStateFlow()

    /**
     * With one slot of extra buffer, a single event can be emitted without suspending even when no
     * collector is ready.
     */
    private val generateRequests = MutableSharedFlow<MixEvent>(extraBufferCapacity = 1)
    val generateEvents: SharedFlow<MixEvent> = generateRequests

    val resultFlow = MutableStateFlow<Any?>(null)

    /**
     * Seeds sent through mixLauncher overwrite the track and artist names, including any the user
     * typed.
     */
    init {
        viewModelScope.launch {
            mixLauncher.seedEvents.collect { seed ->
                uiStateFlow.update { current ->
                    current.copy(
                        seedTrackName = seed.trackName,
                        seedArtistName = seed.artistName,
                    )
                }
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
            Mode.SONGS -> {
                if (current.seedTrackName.isBlank() || current.seedArtistName.isBlank()) {
                    uiStateFlow.update {
                        it.copy(error = "Enter a seed track and artist")
                    }
                    return
                }
            }
            Mode.ARTIST -> {
                // ARTIST mode checks the search query, not seedArtistName.
                if (current.seedArtistQuery.isBlank()) {
                    uiStateFlow.update {
                        it.copy(error = "Enter a seed artist")
                    }
                    return
                }
            }
            Mode.TAG -> {
                if (current.tagInput.isBlank()) {
                    uiStateFlow.update {
                        it.copy(error = "Enter a genre/tag")
                    }
                    return
                }
            }
            else -> {}
        }

        // The state captured above is passed on, so the inputs just checked are the ones used.
        viewModelScope.launch {
            generateLatest(mode, current)
        }
    }
}
