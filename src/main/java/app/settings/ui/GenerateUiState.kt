package app.settings.ui

import com.garvinor.app.data.generate.GeneratedTrack

/**
 * Single snapshot of the generate screen; selectedMode is null until a mode is chosen, and error
 * is null when nothing has failed.
 */
data class GenerateUiState(
    val selectedMode: GenerateMode?,
    val trackCount: Int,
    val period: String,
    val seedTrackName: String,
    val seedArtistName: String,
    val seedArtistQuery: String,
    val tagInput: String,
    val seedTrackResults: List<GeneratedTrack>,
    val seedArtistResults: List<GeneratedTrack>,
    val isSearchingSeed: Boolean,
    val isGenerating: Boolean,
    val loadingMessage: String,
    val error: String?,
)
