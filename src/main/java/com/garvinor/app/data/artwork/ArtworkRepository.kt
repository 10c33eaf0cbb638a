package com.garvinor.app.data.artwork

import android.util.Log
import com.garvinor.app.data.local.db.ArtworkCacheDao
import com.garvinor.app.data.local.db.ArtworkCacheEntity
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.util.ArtistHelper
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/**
 * Finds cover art for a title/artist pair. Lookups go memory cache, then the artwork_cache table,
 * then the providers in a fixed order (Last.fm track info, Apple Music, Deezer, YouTube Music); the
 * first real image wins and is stored in both caches under [ArtworkNormalizer.cacheKey].
 */
@Singleton
class ArtworkRepository @Inject constructor(
    internal val artworkCacheDao: ArtworkCacheDao,
    private val lastFmTrackInfo: LastFmTrackInfoProvider,
    internal val itunes: ITunesArtworkProvider,
    internal val innerTube: InnerTubeMusicApi,
    private val okHttpClient: OkHttpClient,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** cacheKey -> artwork URL, shared by every screen. */
    internal val memoryCache = MutableStateFlow<Map<String, String>>(emptyMap())

    /** Everything resolved so far, keyed by [ArtworkNormalizer.cacheKey]. */
    val resolved: StateFlow<Map<String, String>> = memoryCache.asStateFlow()

    /** The same client under the name the search helpers use. */
    internal val innerTubeClient: InnerTubeMusicApi get() = innerTube

    /** One lookup per key at a time; later callers wait for the running one. */
    private val inFlight = ConcurrentHashMap<String, CompletableDeferred<String?>>()

    init {
        scope.launch { PreWarmCacheCoroutine(this@ArtworkRepository).invoke() }
    }

    /** The artwork URL for the pair, looked up once and cached; null when no source has one. */
    suspend fun resolve(name: String, artist: String): String? {
        if (name.isBlank()) return null
        val key = ArtworkNormalizer.cacheKey(name, artist)
        memoryCache.value[key]?.let { return it }
        val mine = CompletableDeferred<String?>()
        val running = inFlight.putIfAbsent(key, mine)
        if (running != null) return running.await()
        return try {
            val url = fromDatabase(key) ?: fetchFromSources(key, name, artist)
            mine.complete(url)
            url
        } catch (e: Throwable) {
            mine.completeExceptionally(e)
            throw e
        } finally {
            inFlight.remove(key, mine)
        }
    }

    /** Same as [resolve]; named for the batch helpers. */
    suspend fun loadArtwork(name: String, artist: String): String? = resolve(name, artist)

    /** Drops the cached answer for the pair and asks the providers again. */
    suspend fun forceRefresh(name: String, artist: String): String? {
        val key = ArtworkNormalizer.cacheKey(name, artist)
        memoryCache.update { it - key }
        return fetchFromSources(key, name, artist)
    }

    /** Resolves every pair concurrently and returns when all are done. */
    suspend fun enrichBatch(pairs: List<Pair<String, String>>) {
        coroutineScope { enrichBatchJobs(this, pairs) }
    }

    /**
     * Runs one provider call; failures (other than cancellation) are logged under [tag] and count
     * as "no artwork from this source".
     */
    internal suspend fun safeFetch(
        tag: String,
        name: String,
        artist: String,
        block: suspend () -> String?,
    ): String? = try {
        block()
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Exception) {
        Log.w("ArtworkPipeline", "$tag lookup failed for $name / $artist", e)
        null
    }

    internal suspend fun fetchDeezer(name: String, artist: String): String? =
        okHttpClient.searchDeezerArtwork(name, artist)

    /**
     * A YouTube Music hit is accepted only when its title contains the requested title and one of
     * its artists matches one of the requested ones (ignoring case); a blank requested artist
     * accepts any artist.
     */
    internal fun ytVerified(title: String, artist: String, name: String, requestedArtist: String): Boolean {
        val wanted = name.trim().lowercase()
        if (wanted.isEmpty() || !title.lowercase().contains(wanted)) return false
        if (requestedArtist.isBlank()) return true
        val found = ArtistHelper.splitArtists(artist).map { it.lowercase() }
        return ArtistHelper.splitArtists(requestedArtist).any { it.lowercase() in found }
    }

    private suspend fun fromDatabase(key: String): String? {
        val row = try {
            artworkCacheDao.get(key)
        } catch (e: Exception) {
            Log.e("ArtworkCrash", "Artwork cache read failed for $key", e)
            null
        } ?: return null
        if (row.url.isBlank() || System.currentTimeMillis() - row.timestampMillis >= CACHE_TTL_MS) return null
        memoryCache.update { it + (key to row.url) }
        return row.url
    }

    private suspend fun fetchFromSources(key: String, name: String, artist: String): String? {
        val hit = firstArtwork(
            listOf(
                ArtworkSource("Last.fm") {
                    safeFetch("Last.fm", name, artist) { lastFmTrackInfo.fetchArtworkUrl(artist, name) }
                },
                ArtworkSource("Apple Music") { appleJob(name, artist) },
                ArtworkSource("Deezer") { deezerJob(name, artist) },
                ArtworkSource("YouTube Music") { fetchYouTubeMusic(artist, name) },
            ),
        ) ?: return null
        val url = hit.url
        memoryCache.update { it + (key to url) }
        try {
            artworkCacheDao.upsert(ArtworkCacheEntity(key, url, hit.tag, System.currentTimeMillis()))
        } catch (e: Exception) {
            Log.e("ArtworkCrash", "Artwork cache write failed for $key", e)
        }
        return url
    }

    private companion object {
        /** Rows older than 30 days are looked up again. */
        const val CACHE_TTL_MS = 2_592_000_000L
    }
}
