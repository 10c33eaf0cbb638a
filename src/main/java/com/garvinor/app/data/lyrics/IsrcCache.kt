/*
 * String map capped at 128 entries that evicts the least recently accessed entry.
 */
package com.garvinor.app.data.lyrics

/**
 * Passing true orders entries by access, so reads also refresh an entry.
 */
class IsrcCache : LinkedHashMap<String, String>(128, 0.75f, true) {
    /**
     * Checked after each insert, so adding a 129th entry removes the eldest.
     */
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, String>): Boolean =
        size > 128
}
