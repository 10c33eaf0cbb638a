package com.garvinor.app.data.lyrics

/**
 * Timings are in milliseconds; durationMs defaults to 0 when the source gives no line length.
 */
data class LyricLine(
    val timeMs: Long,
    val durationMs: Long = 0L,
    val text: String,
    val syllables: List<LyricSyllable> = emptyList(),
    val transliteration: String? = null,
    val transliterationSyllables: List<LyricSyllable> = emptyList()
) {
    /** Word-by-word timing is present. */
    val hasSyllables: Boolean get() = syllables.isNotEmpty()

    /** The line reads right to left (its first strong character is Hebrew, Arabic, ...). */
    val isRtl: Boolean get() = isRtlText(text)
}
