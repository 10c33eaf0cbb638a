package com.garvinor.app.ui.feed

import com.garvinor.app.data.music.YouTubeMusicTrack

/**
 * Content type is always null, but an out-of-range index still throws first.
 */
internal class ChartTrackNullKey(
    private val items: List<YouTubeMusicTrack>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is looked up but the content type is always null.
        items[index]
        return null
    }
}
