/*
 * Holds one timed lyric line; defaults fill any field left missing.
 */
package com.garvinor.app.data.lyrics

import kotlinx.serialization.Serializable

@Serializable
data class MxmSubtitleLine(
    val text: String = "",
    val time: MxmSubtitleTime = MxmSubtitleTime(0.0)
)
