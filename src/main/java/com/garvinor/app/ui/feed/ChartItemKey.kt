/*
 * Turns a key function for one chart track into a lookup by position in the given list.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.music.YouTubeMusicTrack

internal class ChartItemKey(
    private val key: (YouTubeMusicTrack) -> Any,
    private val items: List<YouTubeMusicTrack>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
