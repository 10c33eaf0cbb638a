/*
 * Turns a key function into a lookup by position that passes both the index and the track at that
 * index to it.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.music.YouTubeMusicTrack

internal class ChartTrackIndexedKey(
    private val key: (Int, YouTubeMusicTrack) -> Any,
    private val items: List<YouTubeMusicTrack>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
