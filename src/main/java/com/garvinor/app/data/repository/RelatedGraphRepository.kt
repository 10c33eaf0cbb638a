package com.garvinor.app.data.repository

import android.util.Log
import com.garvinor.app.data.local.db.RelatedGraphDao
import com.garvinor.app.data.local.db.RelatedGraphEdgeEntity
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.YouTubeMusicTrack
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Related-track graph: every watch-next fetch persists `(sourceVideoId → related)` edges;
 * reads serve a source's neighborhood from the graph and only touch the network when the
 * graph has nothing, when the caller forces it, or (in the background) when it needs a refresh.
 */
@Singleton
class RelatedGraphRepository @Inject constructor(
    private val innerTube: InnerTubeMusicApi,
    private val dao: RelatedGraphDao,
    private val scope: CoroutineScope,
) {
    // At most one in-flight refresh per source: duplicate stale reads must not stampede
    // InnerTube. Entries self-remove on completion.
    private val inFlightRefreshes = ConcurrentHashMap<String, Deferred<Unit>>()

    // Hygiene runs are serialized; the first read runs it once, and every persist runs it again.
    private val hygieneMutex = Mutex()
    private val initialHygienePending = AtomicBoolean(true)

    /**
     * Up to [limit] tracks related to [videoId], served graph-first:
     *
     * - [forceNetwork] → awaited network fetch, persisted before return; the graph edges
     *   are returned if the fetch fails;
     * - empty graph for this source → awaited network fetch, persisted before return;
     * - graph non-empty → the graph edges are returned immediately, and a refresh is
     *   scheduled in the background when [needsBackgroundRefresh] says so.
     */
    suspend fun relatedFor(
        videoId: String,
        limit: Int = 30,
        prefetchStreams: Boolean = false,
        forceNetwork: Boolean = false,
    ): List<YouTubeMusicTrack> {
        // A blank id or a non-positive limit returns nothing and never touches the DAO, hygiene or
        // the network.
        if (videoId.isBlank() || limit <= 0) return emptyList()
        ensureInitialHygiene()
        val graph = dao.edgesFor(videoId, limit).map(::toTrack)
        if (forceNetwork || graph.isEmpty()) {
            // A null result means the network fetch failed, so the graph rows are returned as they
            // are. When the graph was empty, the result is an empty list.
            return awaitNetwork(videoId, limit, prefetchStreams) ?: graph
        }
        val newestSeen = dao.lastSeenFor(videoId)
        // A source with no lastSeen is treated as seen at epoch zero, so its age becomes the whole
        // current time.
        if (needsBackgroundRefresh(System.currentTimeMillis() - (newestSeen ?: 0L), graph.size, limit)) {
            scheduleBackgroundRefresh(videoId, limit, prefetchStreams)
        }
        return graph
    }

    /**
     * The most referred related videos the graph has seen, once each, at their most recently
     * seen edge, in the DAO's ranking order. Results with blank titles are dropped.
     */
    suspend fun topReferredTracks(limit: Int = 30): List<YouTubeMusicTrack> {
        ensureInitialHygiene()
        val ranked = dao.topReferred(limit)
        if (ranked.isEmpty()) return emptyList()
        val snapshotsById = dao.snapshotsFor(ranked.map { it.relatedVideoId })
            .groupBy { it.relatedVideoId }
            .mapValues { (_, rows) -> rows.maxByOrNull { it.lastSeenAtMillis } }
        // Walks ranked in order, so the DAO's ranking holds. Ids with no snapshot are dropped, and
        // so are rows with blank titles, which means fewer than limit tracks can come back.
        return ranked.mapNotNull { snapshotsById[it.relatedVideoId] }
            .filter { it.title.isNotBlank() }
            .map(::toTrack)
    }

    /**
     * Retention hygiene: drop edges last seen more than 90 days before [nowMillis], then
     * trim to [maxEdges] when the edge count exceeds it.
     */
    internal suspend fun enforceHygiene(nowMillis: Long = System.currentTimeMillis(), maxEdges: Int = 100_000) {
        hygieneMutex.withLock {
            // 90 days in milliseconds
            dao.pruneOlderThan(nowMillis - 7_776_000_000L)
            // Trimming only runs when the count is strictly above the cap. With the default cap,
            // 100,001 edges are trimmed down to 100,000.
            if (dao.count() > maxEdges) dao.trimToCap(maxEdges)
        }
    }

    private suspend fun ensureInitialHygiene() {
        // Only the first caller to flip the flag runs hygiene. Callers arriving meanwhile go ahead
        // without waiting for that run to finish.
        if (initialHygienePending.compareAndSet(true, false)) {
            enforceHygiene()
        }
    }

    private suspend fun awaitNetwork(
        videoId: String,
        limit: Int,
        prefetchStreams: Boolean,
    ): List<YouTubeMusicTrack>? {
        val fetched = try {
            innerTube.fetchRelatedSongs(videoId, limit, prefetchStreams)
        } catch (cancelled: CancellationException) {
            // Never swallow cancellation.
            throw cancelled
        } catch (@Suppress("TooGenericExceptionCaught") throwable: Throwable) {
            // Only the network call is guarded; the caller falls back to the graph.
            // Persist failures still propagate.
            return null
        }
        persist(videoId, fetched)
        return fetched
    }

    private fun scheduleBackgroundRefresh(videoId: String, limit: Int, prefetchStreams: Boolean) {
        inFlightRefreshes.computeIfAbsent(videoId) {
            // The job runs in the injected scope, not the caller's, so it outlives the read that
            // scheduled it.
            val deferred: Deferred<Unit> = scope.async {
                try {
                    val fetched = innerTube.fetchRelatedSongs(videoId, limit, prefetchStreams)
                    persist(videoId, fetched)
                } catch (cancelled: CancellationException) {
                    throw cancelled
                } catch (@Suppress("TooGenericExceptionCaught") throwable: Throwable) {
                    // Fire-and-forget refresh: the caller was already served the graph, so a
                    // failure only ends this attempt; a later read can schedule another.
                    Log.d(TAG, "Related-graph background refresh failed for $videoId", throwable)
                }
            }
            // Removes only when the map still holds this same deferred, so a finished job can
            // never evict a newer refresh registered under the same id. If the job is already
            // complete, this runs straight away, even inside computeIfAbsent.
            deferred.invokeOnCompletion { inFlightRefreshes.remove(videoId, deferred) }
            deferred
        }
    }

    private suspend fun persist(sourceVideoId: String, fetched: List<YouTubeMusicTrack>) {
        // An empty fetch writes nothing and skips hygiene, so the existing edges stay untouched.
        if (fetched.isEmpty()) return
        val observedAt = System.currentTimeMillis()
        // Merge against every edge currently stored for this source.
        val existing = dao.edgesFor(sourceVideoId, Int.MAX_VALUE)
        val edges = mergeFetchedEdges(existing, fetched, sourceVideoId, observedAt)
        // When the merge yields no edges, the upsert and the hygiene pass are both skipped.
        if (edges.isEmpty()) return
        dao.upsertAll(edges)
        // Run hygiene behind every write so the row cap holds without separate scheduling.
        enforceHygiene(nowMillis = observedAt)
    }

    private fun toTrack(edge: RelatedGraphEdgeEntity) =
        YouTubeMusicTrack(
            videoId = edge.relatedVideoId,
            title = edge.title,
            artist = edge.artist,
            album = edge.album,
            artworkUrl = edge.artworkUrl,
            durationSeconds = edge.durationSeconds,
        )

    private companion object {
        const val TAG = "RelatedGraphRepository"
    }
}

/**
 * One day in milliseconds (24 × 60 × 60 × 1000).
 */
const val FRESH_TTL_MS: Long = 86400000L
const val MAX_EDGES: Int = 100000
/**
 * Ninety days in milliseconds (90 × 86,400,000).
 */
const val PRUNE_AFTER_MS: Long = 7776000000L

/**
 * An age exactly equal to the TTL still counts as fresh.
 */
fun isFresh(ageMs: Long, ttlMs: Long = FRESH_TTL_MS): Boolean = ageMs <= ttlMs

/**
 * Refresh when the cache is stale or holds fewer edges than requested, so a fresh but short cache
 * still refetches.
 */
fun needsBackgroundRefresh(
    ageMs: Long,
    cachedCount: Int,
    limit: Int,
    ttlMs: Long = FRESH_TTL_MS,
): Boolean = !isFresh(ageMs, ttlMs) || cachedCount < limit

// Builds edges for the fetched tracks, carrying over seen count and first-seen time from existing edges.
fun mergeFetchedEdges(
    existing: List<RelatedGraphEdgeEntity>,
    fetched: List<YouTubeMusicTrack>,
    sourceVideoId: String,
    nowMillis: Long,
): List<RelatedGraphEdgeEntity> {
    // A fetched track absent from existing starts at seenCount 1 with firstSeen set to nowMillis.
    val byId = existing.associateBy { it.relatedVideoId }
    return fetched.map { track ->
        val prior = byId[track.videoId]
        RelatedGraphEdgeEntity(
            sourceVideoId = sourceVideoId,
            relatedVideoId = track.videoId,
            title = track.title,
            artist = track.artist,
            album = track.album,
            artworkUrl = track.artworkUrl,
            durationSeconds = track.durationSeconds,
            seenCount = (prior?.seenCount ?: 0) + 1,
            firstSeenAtMillis = prior?.firstSeenAtMillis ?: nowMillis,
            lastSeenAtMillis = nowMillis,
        )
    }
}
