package com.garvinor.app.ui.artist

import com.garvinor.app.data.model.ArtistPageData

/**
 * The artist page is in exactly one of these states; [Success] may show a partial page while the
 * rest (Last.fm's bio, tags and similar artists) is still loading.
 */
sealed interface ArtistUiState {
    data object Loading : ArtistUiState

    data class Success(val data: ArtistPageData, val isComplete: Boolean = true) : ArtistUiState

    data class Error(val message: String) : ArtistUiState
}
