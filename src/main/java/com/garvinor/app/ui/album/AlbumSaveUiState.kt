/*
 * Tracks save progress, whether the album reached the library, and an optional error message.
 */
package com.garvinor.app.ui.album

data class AlbumSaveUiState(
    val isSaving: Boolean = false,
    val savedToLibrary: Boolean = false,
    val saveError: String? = null,
)
