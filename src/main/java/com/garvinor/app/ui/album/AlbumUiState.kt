/*
 * The album screen is in one of three states: loading, loaded page data, or an error message.
 */
package com.garvinor.app.ui.album

import com.garvinor.app.data.model.AlbumPageData

sealed interface AlbumUiState {
    data object Loading : AlbumUiState

    data class Success(val data: AlbumPageData) : AlbumUiState

    data class Error(val message: String) : AlbumUiState
}
