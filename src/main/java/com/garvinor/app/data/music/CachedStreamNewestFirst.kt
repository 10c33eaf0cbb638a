/*
 * Sorts map entries of cached streams by their cachedAtEpochMs stamp, descending.
 */
package com.garvinor.app.data.music

// Orders cached stream entries newest first.
private class CachedStreamNewestFirst<T> : Comparator<Map.Entry<T, InnerTubeMusicApi.CachedStream>> {
    /**
     * Passing o2 first reverses the order: stamps 200 and 100 give a negative result, so 200 sorts
     * first.
     */
    override fun compare(
        o1: Map.Entry<T, InnerTubeMusicApi.CachedStream>,
        o2: Map.Entry<T, InnerTubeMusicApi.CachedStream>,
    ): Int =
        compareValues(o2.value.cachedAtEpochMs, o1.value.cachedAtEpochMs)
}
