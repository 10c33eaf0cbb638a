package com.garvinor.app.ui.player

import com.garvinor.app.data.lyrics.LyricLine

/**
 * What the lyrics tab shows for the current track: nothing yet, loading (after a short delay),
 * the lines found (timed when [Success.isSynced]) or the failure.
 */
sealed interface LyricsUiState {
    data object Idle : LyricsUiState

    data object Loading : LyricsUiState

    data class Success(
        val lines: List<LyricLine>,
        val isSynced: Boolean,
        val isWordSynced: Boolean,
        val plainLyrics: String?,
        val isInstrumental: Boolean,
        val sourceLabel: String?,
    ) : LyricsUiState

    data class Error(val message: String?) : LyricsUiState
}
