package com.garvinor.app.data.lyrics

/**
 * Timings are in milliseconds; durationMs defaults to 0 when the source gives no line length.
 */
data class LyricLine(
    val timeMs: Long,
    val durationMs: Long = 0L,
    val text: String,
    val syllables: List<LyricSyllable>,
    val transliteration: String? = null,
    val transliterationSyllables: List<LyricSyllable> = emptyList()
)
