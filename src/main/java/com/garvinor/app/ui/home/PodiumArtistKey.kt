/*
 * Turns a per-artist key function into an index-based one by applying it to the artist at
 * items[index].
 */
package com.garvinor.app.ui.home

import com.garvinor.app.data.repository.HomeArtistItem

class PodiumArtistKey(
    private val key: (HomeArtistItem) -> Any,
    private val items: List<HomeArtistItem>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
