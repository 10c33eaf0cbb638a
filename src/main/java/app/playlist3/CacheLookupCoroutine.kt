/*
 * Resolves media for a video on the IO dispatcher: first from the newest cache index entry for
 * this video and account, otherwise through a shared in-flight resolve. A cached entry is returned
 * only if fresh and validated. Otherwise it is dropped from the index and store before falling
 * through.
 */
package app.playlist3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.CacheLookupCoroutine(videoId: String, client: InnerTubeClient) =
    try {
        withContext(Dispatchers.IO) {
            require(videoId.isNotBlank()) { "Missing YouTube Music video id" }
            val now = System.currentTimeMillis()
            val accountKey = client.accountKey()
            client.cacheIndex.entries
                .filter { it.key == cacheSelectionKey(videoId, accountKey) }
                .sortedByDescending { it.value.cachedAt }
                .firstOrNull()
                ?.let { entry ->
                    val media = entry.value.media
                    val isFresh = client.isStillFresh(media, entry.value.cachedAt, now)
                    if (isFresh && client.validateCachedMedia(media, "cache-validate", 0)) {
                        client.cacheStore[cacheKey(videoId, accountKey)] = media
                        client.logEvent("cache-hit", media)
                        return@withContext media
                    }
                    client.cacheIndex.remove(entry.key, entry.value)
                    client.cacheStore.remove(cacheKey(videoId, accountKey), media)
                    // Eviction is skipped only when expiresAt is set and at most 120,000 ms away
                    // or already past; a null expiry, or one 300,000 ms out, still evicts.
                    if (media.expiresAt?.minus(now)?.let { it <= 120_000L } != true) client.evict(videoId, media)
                    client.logEvent("cache-rejected", media)
                }
            val key = cacheKey(videoId, accountKey)
            val callFactory: (String) -> InFlightResolve = { client.createInFlightResolve(videoId, accountKey, key) }
            // computeIfAbsent gives concurrent callers with the same key one shared
            // InFlightResolve, and the waiter count records how many await it.
            val existing = client.inFlight.computeIfAbsent(key, callFactory)
            existing.waiters.incrementAndGet()
            existing.deferred.start()
            try {
                existing.deferred.await()
            } finally {
                // Only the last waiter to leave cancels an unfinished resolve, and the removal
                // succeeds only while the map still holds this instance.
                if (existing.waiters.decrementAndGet() == 0 && !existing.deferred.isCompleted) {
                    existing.deferred.cancel()
                    client.inFlight.remove(key, existing)
                }
            }
        }
    } catch (e: Throwable) {
        // Any failure, including cancellation, is passed on to the caller.
        throw e
    }
