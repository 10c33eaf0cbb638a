/*
 * Turns a per-track key function into a per-index one, returning the key for items[index].
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.music.YouTubeMusicTrack

class YouTubeImportSheetItemKey(
    private val key: (YouTubeMusicTrack) -> Any,
    private val items: List<YouTubeMusicTrack>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
