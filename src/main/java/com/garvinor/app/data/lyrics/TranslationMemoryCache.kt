package com.garvinor.app.data.lyrics

import com.garvinor.app.data.lyrics.LyricsTranslation.CachedTranslation

/** Access-ordered map that keeps only the 12 most recently used translations. */
internal class TranslationMemoryCache : LinkedHashMap<String, CachedTranslation>(16, 0.75f, true) {
    /**
     * Called after each insert; once a thirteenth entry lands, the least recently accessed one is
     * dropped, so size never exceeds 12.
     */
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, CachedTranslation>): Boolean = size > 12
}
