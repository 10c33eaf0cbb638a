/*
 * Compares cached-stream map entries by their cached time so the oldest entries come first, ready
 * for pruning.
 */
package com.garvinor.app.data.music

/** Orders cached stream entries oldest first, for pruning. */
internal class CachedStreamOldestFirstComparator : Comparator<Map.Entry<String, InnerTubeMusicApi.CachedStream>> {
    /**
     * Ascending order puts an entry cached at 1000 ms before one at 2000 ms.
     */
    override fun compare(
        a: Map.Entry<String, InnerTubeMusicApi.CachedStream>,
        b: Map.Entry<String, InnerTubeMusicApi.CachedStream>,
    ): Int =
        compareValues(a.value.cachedAtEpochMs, b.value.cachedAtEpochMs)
}
