/*
 * Compares cached-stream map entries by their cached time so the most recently cached entry comes
 * first.
 */
package com.garvinor.app.data.music

/** Orders cached stream entries newest first. */
internal class CachedStreamNewestFirstComparator : Comparator<Map.Entry<String, InnerTubeMusicApi.CachedStream>> {
    /**
     * Swapped arguments give descending order, so an entry cached at 2000 ms sorts before one
     * cached at 1000 ms.
     */
    override fun compare(
        a: Map.Entry<String, InnerTubeMusicApi.CachedStream>,
        b: Map.Entry<String, InnerTubeMusicApi.CachedStream>,
    ): Int =
        compareValues(b.value.cachedAtEpochMs, a.value.cachedAtEpochMs)
}
