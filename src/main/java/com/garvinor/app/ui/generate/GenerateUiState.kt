package com.garvinor.app.ui.generate

import com.garvinor.app.data.generate.GeneratedTrack

/**
 * Single snapshot of the generate screen; selectedMode is null until a mode is chosen, and error
 * is null when nothing has failed. [generatedTracks] is the last mix made, saved as the playlist
 * [savedPlaylistId].
 */
data class GenerateUiState(
    val selectedMode: GenerateMode? = null,
    val trackCount: Int = 25,
    val period: String = "overall",
    val seedTrackName: String = "",
    val seedArtistName: String = "",
    val seedArtistQuery: String = "",
    val tagInput: String = "",
    val seedTrackResults: List<GeneratedTrack> = emptyList(),
    val seedArtistResults: List<String> = emptyList(),
    val isSearchingSeed: Boolean = false,
    val isGenerating: Boolean = false,
    val loadingMessage: String = "",
    val error: String? = null,
    val generatedTracks: List<GeneratedTrack> = emptyList(),
    val savedPlaylistId: Long? = null,
)
