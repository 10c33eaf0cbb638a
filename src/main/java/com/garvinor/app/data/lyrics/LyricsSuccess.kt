/*
 * Holds one lyrics result: lines, sync flags, text, instrumental flag and source.
 */
package com.garvinor.app.data.lyrics

data class LyricsSuccess(
    val lines: List<LyricLine>,
    val isSynced: Boolean,
    val isWordSynced: Boolean,
    val plainLyrics: String?,
    val isInstrumental: Boolean,
    val source: String?
) : LyricsResult
