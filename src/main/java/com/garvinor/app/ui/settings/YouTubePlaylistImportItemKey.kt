/*
 * Maps a list index to its item's key through the given function.
 */
package com.garvinor.app.ui.settings

internal class YouTubePlaylistImportItemKey<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
