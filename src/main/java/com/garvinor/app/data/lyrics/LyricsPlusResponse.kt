package com.garvinor.app.data.lyrics

import kotlinx.serialization.Serializable

/**
 * LyricsPlus `/v2/lyrics/get` answer: timed lines, each with optional syllable pieces
 * (`syllabus`). Times and durations are milliseconds; every field may be missing.
 */
@Serializable
data class LyricsPlusResponse(
    val lyrics: List<LyricsPlusLine>? = null,
)

@Serializable
data class LyricsPlusLine(
    val time: Long? = null,
    val duration: Long? = null,
    val text: String? = null,
    val syllabus: List<LyricsPlusSyllable>? = null,
)

@Serializable
data class LyricsPlusSyllable(
    val time: Long? = null,
    val duration: Long? = null,
    val text: String? = null,
)
