package com.garvinor.app.data.lyrics

/**
 * Outcome of a lyrics lookup. [Success] carries the lines (timed when [Success.isSynced]) or only
 * plain text; [Empty] means no source had anything.
 */
sealed interface LyricsResult {

    data class Success(
        val lines: List<LyricLine>,
        val isSynced: Boolean,
        val isWordSynced: Boolean,
        val plainLyrics: String?,
        val isInstrumental: Boolean,
        val sourceLabel: String?,
    ) : LyricsResult

    data object Empty : LyricsResult
}

/** A failed lookup with its reason, as returned by [LyricsRepository.fetchLyrics]. */
data class LyricsError(val message: String) : LyricsResult
