/*
 * Turns a per-album key function into an index-based one by applying it to items[index].
 */
package com.garvinor.app.ui.home

import com.garvinor.app.data.repository.HomeAlbum

class PodiumAlbumKey(
    private val key: (HomeAlbum) -> Any,
    private val items: List<HomeAlbum>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
