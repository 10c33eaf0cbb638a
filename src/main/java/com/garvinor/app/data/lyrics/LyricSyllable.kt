/*
 * One timed syllable of a lyric line, optionally a background vocal.
 */
package com.garvinor.app.data.lyrics

data class LyricSyllable(
    val timeMs: Long,
    val durationMs: Long,
    val text: String,
    val isBackground: Boolean = false
)
