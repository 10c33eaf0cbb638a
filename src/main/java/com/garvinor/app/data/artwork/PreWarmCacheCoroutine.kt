package com.garvinor.app.data.artwork

import android.util.Log

class PreWarmCacheCoroutine(private val repository: ArtworkRepository) {
    suspend operator fun invoke() {
        try {
            val now = System.currentTimeMillis()

            // Evict DB rows older than 30 days, then clean up the table
            this.repository.artworkCacheDao.deleteOlderThan(now - 2592000000L)
            this.repository.artworkCacheDao.cleanUp()

            // Load remaining DB entries, keeping only non-blank, unexpired URLs
            val allEntries = this.repository.artworkCacheDao.getAll()
            val validEntries = allEntries.asReversed().filter {
                // 2592000000 ms is 30 days (30 × 86,400,000), the same cutoff as the eviction
                // above.
                !it.url.isBlank() && now - it.timestampMillis < 2592000000L
            }
            // After reversing, the first row from getAll is last, so it wins when a cacheKey
            // appears twice.
            val map = validEntries.associate { it.cacheKey to it.url }

            // Merge into the memory cache; entries already in memory win
            val stateFlow = this.repository.memoryCache
            // Retries until no concurrent writer changed the cache between read and write; in map
            // + value the in-memory entry overrides the DB one.
            do {
                val value = stateFlow.value
            } while (!stateFlow.compareAndSet(value, map + value))

            Log.d("ArtworkPipeline", "Pre-warmed memory cache with ${map.size} artwork entries")
        } catch (e: Exception) {
            Log.e("ArtworkCrash", "Error pre-warming artwork cache from DB", e)
        }
    }
}
