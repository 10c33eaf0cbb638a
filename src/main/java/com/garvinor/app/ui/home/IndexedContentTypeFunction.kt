/*
 * Maps a list position to a content-type string, giving one string for each HomeRow subtype.
 */
package com.garvinor.app.ui.home

internal class IndexedContentTypeFunction(
    private val items: List<HomeRow>,
) : (Int) -> String {
    /**
     * An index outside items throws. Because this when is an expression, the compiler requires
     * these four branches to cover every HomeRow subtype.
     */
    override fun invoke(index: Int): String =
        when (items[index]) {
            is HomeRow.DateHeader -> "date"
            is HomeRow.Track -> "track"
            is HomeRow.Album -> "album"
            is HomeRow.Artist -> "artist"
        }
}
