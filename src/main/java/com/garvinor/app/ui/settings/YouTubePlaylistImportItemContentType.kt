/*
 * Maps a list index to its item's content type through the given function.
 */
package com.garvinor.app.ui.settings

private class YouTubePlaylistImportItemContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
