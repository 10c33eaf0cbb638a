/*
 * Builds a row key by passing an index and its track to the supplied key function.
 */
package com.garvinor.app.ui.newreleases

import com.garvinor.app.data.music.YouTubeMusicTrack

internal class NewReleaseKey(
    private val key: (Int, YouTubeMusicTrack) -> Any,
    private val items: List<YouTubeMusicTrack>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
