/*
 * One lyric line for sharing; RTL is detected from its text by default.
 */
package com.garvinor.app.ui.player.lyricsshare

import com.garvinor.app.data.lyrics.isRtlText

data class ShareLine(
    val text: String,
    val isRtl: Boolean = isRtlText(text),
    val originalIndex: Int = -1
)
