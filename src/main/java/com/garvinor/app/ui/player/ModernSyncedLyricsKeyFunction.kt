package com.garvinor.app.ui.player

import com.garvinor.app.data.lyrics.LyricLine

/**
 * Content type for a lyric line in [ModernSyncedLyricsList]; every line shares
 * the same (`null`) content type.
 */
internal class ModernSyncedLyricsKeyFunction(
    private val items: List<LyricLine>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Indexing first keeps out-of-range indices failing here, even though every index returns
        // the same null content type.
        items[index]
        return null
    }
}
