/*
 * Turns a per-artist contentType function into an index-based one by applying it to the artist at
 * items[index].
 */
package com.garvinor.app.ui.home

import com.garvinor.app.data.repository.HomeArtistItem

class PodiumArtistContentType(
    private val contentType: (HomeArtistItem) -> Any?,
    private val items: List<HomeArtistItem>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
