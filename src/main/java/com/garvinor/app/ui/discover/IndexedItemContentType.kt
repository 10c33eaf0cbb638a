package com.garvinor.app.ui.discover

import com.garvinor.app.data.generate.GeneratedTrack

/**
 * Every track shares one content type.
 */
class IndexedItemContentType(private val items: List<GeneratedTrack>) : (Int) -> Any {
    // The item is still looked up, so an out-of-range index fails as it does for the key.
    override fun invoke(index: Int): Any = items[index].let { "discover_track" }
}
