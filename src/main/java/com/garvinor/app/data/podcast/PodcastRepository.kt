package com.garvinor.app.data.podcast

import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.music.InnerTubeMusicApi
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Orchestrates podcast catalogue browsing against [InnerTubeMusicApi].
 *
 * Caching is deliberately asymmetric:
 * - Home shelves are guarded by a [HOME_CACHE_TTL_MS] TTL.
 * - Show pages are cached unboundedly for the session. [forceRefresh] exists for an
 *   explicit refresh.
 *
 * Everything here is a no-op (returns empty/null without any network call) while
 * the podcasts setting is off.
 */
@Singleton
class PodcastRepository @Inject constructor(
    private val innerTube: InnerTubeMusicApi,
    private val settingsPreferences: SettingsPreferences,
    private val progressStore: PodcastProgressStore
) {
    /** `true` whenever the master switch is on. */
    val enabled: Flow<Boolean> = settingsPreferences.settings
        .map { it.podcastsEnabled }
        .distinctUntilChanged()

    /**
     * Reads the current setting once rather than observing it, so each call reflects the value at
     * that moment.
     */
    suspend fun isEnabledNow(): Boolean =
        settingsPreferences.settings.first().podcastsEnabled

    /**
     * Volatile lets the unlocked TTL comparisons read the latest timestamp written under the lock.
     */
    @Volatile private var homeCache: List<PodcastShelf>? = null
    @Volatile private var homeCachedAtMillis: Long = 0L
    private val homeMutex = Mutex()

    /** Show id → parsed page. Unbounded for the session; see class doc. */
    private var showCache = mutableMapOf<String, PodcastShowPage>()
    private val showMutex = Mutex()
    /** Guards [homeCache] and [showCache]. Reads/writes are short non-suspending operations,
     * so a plain lock (never held across a network call or a suspension point) is safe. */
    private val cacheLock = Any()

    /**
     * Podcast shelves from the InnerTube podcast home page. Cached for
     * [HOME_CACHE_TTL_MS]; [forceRefresh] skips the TTL for an explicit retry.
     * Empty whenever the feature is off.
     */
    suspend fun home(forceRefresh: Boolean = false): List<PodcastShelf> {
        if (!isEnabledNow()) return emptyList()
        val cached = synchronized(cacheLock) { homeCache }
        if (!forceRefresh && cached != null &&
            System.currentTimeMillis() - homeCachedAtMillis < HOME_CACHE_TTL_MS
        ) return cached
        // Double-checked under the mutex: concurrent callers that all missed the cache wait here,
        // and only the first fetches; the rest pick up its result on the recheck.
        return homeMutex.withLock {
            val recheck = synchronized(cacheLock) { homeCache }
            if (!forceRefresh && recheck != null &&
                System.currentTimeMillis() - homeCachedAtMillis < HOME_CACHE_TTL_MS
            ) return@withLock recheck
            // The setting may have been switched off while waiting for the mutex, so it is checked
            // again before any network call.
            if (!isEnabledNow()) return@withLock emptyList()
            // Any failure from the fetch is folded into an empty list, so callers never see an
            // exception from this method.
            val fresh = runCatching { innerTube.fetchPodcastHome() }.getOrDefault(emptyList())
            // Never cache an empty result: a transient failure must not be replayed
            // for the whole TTL window.
            if (fresh.isNotEmpty()) {
                synchronized(cacheLock) {
                    homeCache = fresh
                    // The timestamp is taken after the fetch returns, so the 10-minute window (10
                    // × 60 × 1000 = 600000 ms) counts from when the data arrived.
                    homeCachedAtMillis = System.currentTimeMillis()
                }
            }
            fresh
        }
    }

    /**
     * Episode page of one show. Returns `null` when the id is blank, the feature is
     * off or the show cannot be fetched.
     */
    suspend fun show(showId: String, forceRefresh: Boolean = false): PodcastShowPage? {
        if (showId.isBlank()) return null
        if (!isEnabledNow()) return null
        synchronized(cacheLock) { showCache[showId] }
            ?.takeIf { !forceRefresh }?.let { return it }
        // A single mutex serialises fetches for all show ids, not just for one id, so two
        // different shows are fetched one after the other.
        return showMutex.withLock {
            synchronized(cacheLock) { showCache[showId] }
                ?.takeIf { !forceRefresh }?.let { return@withLock it }
            // Rechecked after acquiring the mutex, matching the home path, so a switch-off during
            // the wait skips the fetch.
            if (!isEnabledNow()) return@withLock null
            val fresh = runCatching { innerTube.fetchPodcastShow(showId) }.getOrNull()
            // Only successful pages are stored; a null from a failed fetch is returned without
            // replacing an existing entry.
            if (fresh != null) synchronized(cacheLock) { showCache[showId] = fresh }
            fresh
        }
    }

    /**
     * One more page of episodes, or an empty page when there is no continuation token,
     * when the feature is off, or on failure.
     */
    suspend fun moreEpisodes(showId: String, continuation: String?): PodcastEpisodePage {
        if (!isEnabledNow() || continuation.isNullOrBlank()) return PodcastEpisodePage(emptyList())
        // The title is read from a previously cached show page and is null when that show has not
        // been loaded this session.
        val showTitle = synchronized(cacheLock) { showCache[showId]?.show?.title }
        return runCatching {
            innerTube.fetchPodcastShowContinuation(showId, continuation, showTitle)
        }.getOrDefault(PodcastEpisodePage(emptyList()))
    }

    /** Podcast-restricted search; empty whenever the feature is off or the query blank. */
    suspend fun searchEpisodes(query: String): List<PodcastEpisode> {
        if (query.isBlank() || !isEnabledNow()) return emptyList()
        // The query is trimmed only here; the blank check above already rejects whitespace-only
        // input.
        return runCatching { innerTube.searchPodcastEpisodes(query.trim()) }.getOrDefault(emptyList())
    }

    /** Position to resume [episode] at, as reported by the progress store. */
    suspend fun resumePositionMs(episode: PodcastEpisode): Long =
        progressStore.resumePositionMs(episode.videoId, episode.durationMs ?: 0L)

    /** The latest incomplete listen for [showId], or `null` when there is none. */
    suspend fun latestIncompleteForShow(showId: String): PodcastProgress? =
        progressStore.latestIncompleteForShow(showId)

    /** Reactive per-episode progress for one show. */
    fun progressForShow(showId: String): Flow<Map<String, PodcastProgress>> =
        progressStore.observeForShow(showId)

    private companion object {
        /** Freshness window of the home shelves cache. */
        const val HOME_CACHE_TTL_MS = 10L * 60L * 1000L
    }
}
