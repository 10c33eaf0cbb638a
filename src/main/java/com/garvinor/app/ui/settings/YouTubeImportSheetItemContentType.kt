/*
 * Turns a per-track content-type function into a per-index one by looking up items[index].
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.music.YouTubeMusicTrack

class YouTubeImportSheetItemContentType(
    private val contentType: (YouTubeMusicTrack) -> Any?,
    private val items: List<YouTubeMusicTrack>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
