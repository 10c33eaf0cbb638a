/*
 * Builds a list key by passing the index and its track to key.
 */
package com.garvinor.app.ui.discover

import com.garvinor.app.data.generate.GeneratedTrack

class IndexedItemKey(private val key: (Int, Any) -> Any, private val items: List<GeneratedTrack>) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
