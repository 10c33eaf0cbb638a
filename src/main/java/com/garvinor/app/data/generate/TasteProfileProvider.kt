package com.garvinor.app.data.generate

import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.data.network.LastFmApiService
import com.garvinor.app.data.network.LastFmException
import com.garvinor.app.data.network.getJson
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * What the user listens to: Last.fm recent and top tracks, top artists and tags, and the signed-in
 * YouTube Music account's recent, liked and home-feed tracks. [artistAffinity] maps a trimmed,
 * lowercased artist name to its weight in 0..1 (the strongest artist is 1).
 */
data class TasteProfile(
    val recentTracksRaw: List<GeneratedTrack> = emptyList(),
    val topTracksRaw: List<GeneratedTrack> = emptyList(),
    val topArtistsRaw: List<String> = emptyList(),
    val topTags: Set<String> = emptySet(),
    val ytMusicRecentRaw: List<GeneratedTrack> = emptyList(),
    val ytMusicLikedRaw: List<GeneratedTrack> = emptyList(),
    val ytMusicFeedRaw: List<GeneratedTrack> = emptyList(),
    val artistAffinity: Map<String, Double> = emptyMap(),
    val fetchedAtMillis: Long = 0L,
) {
    /** True when any personal signal was found (guests and new accounts have none). */
    val hasSignals: Boolean
        get() = recentTracksRaw.isNotEmpty() || topTracksRaw.isNotEmpty() || topArtistsRaw.isNotEmpty() ||
            ytMusicRecentRaw.isNotEmpty() || ytMusicLikedRaw.isNotEmpty() || ytMusicFeedRaw.isNotEmpty()
}

/**
 * Rank-decayed artist weights, normalised so the strongest artist is 1.0. Each recent play
 * counts (so an artist played often lately rises), and the earlier a play, track or artist is in
 * its list, the more it weighs: recent plays 1.2 / (1 + i/10), top artists 1.0 / (1 + i/12),
 * top tracks 0.8 / (1 + i/14), YouTube Music recent 0.9 / (1 + i/18) and liked 0.6 / (1 + i/20).
 */
fun artistAffinity(
    recentTracks: List<GeneratedTrack>,
    topTracks: List<GeneratedTrack>,
    topArtists: List<String>,
    ytRecent: List<GeneratedTrack> = emptyList(),
    ytLiked: List<GeneratedTrack> = emptyList(),
): Map<String, Double> {
    val raw = LinkedHashMap<String, Double>()
    fun add(name: String, weight: Double) {
        val key = name.trim().lowercase()
        if (key.isNotEmpty()) raw[key] = (raw[key] ?: 0.0) + weight
    }
    recentTracks.take(200).forEachIndexed { i, t -> add(t.artist, 1.2 / (1.0 + i / 10.0)) }
    topArtists.take(50).forEachIndexed { i, a -> add(a, 1.0 / (1.0 + i / 12.0)) }
    topTracks.take(50).forEachIndexed { i, t -> add(t.artist, 0.8 / (1.0 + i / 14.0)) }
    ytRecent.take(50).forEachIndexed { i, t -> add(t.artist, 0.9 / (1.0 + i / 18.0)) }
    ytLiked.take(50).forEachIndexed { i, t -> add(t.artist, 0.6 / (1.0 + i / 20.0)) }
    val max = raw.values.maxOrNull()?.takeIf { it > 0.0 } ?: return emptyMap()
    return raw.mapValues { (_, w) -> (w / max).coerceIn(0.0, 1.0) }
}

/**
 * Loads the [TasteProfile] of the signed-in user, cached for an hour per Last.fm user and YouTube
 * Music account. Each source that fails is left empty; a user without any signal gets Last.fm's
 * chart artists and a default tag set.
 */
@Singleton
class TasteProfileProvider @Inject constructor(
    private val api: LastFmApiService,
    private val sessionPreferences: SessionPreferences,
    internal val innerTube: InnerTubeMusicApi,
    private val ytMusicAuth: YtMusicAuthManager,
) {
    private val mutex = Mutex()
    private var cached: TasteProfile? = null
    private var cachedKey: String? = null

    /** A Last.fm GET with the stored API key. */
    suspend fun call(params: Map<String, String>): JsonObject {
        val apiKey = sessionPreferences.currentSession().apiKey
        if (apiKey.isBlank()) throw LastFmException(LastFmException.MISSING_API_KEY, "No Last.fm API key")
        return api.getJson(params + ("api_key" to apiKey))
    }

    /** Drops the cached profile, so the next [get] loads it again. */
    fun invalidate() {
        cached = null
        cachedKey = null
    }

    suspend fun get(forceRefresh: Boolean = false): TasteProfile = mutex.withLock {
        val session = sessionPreferences.currentSession()
        val username = session.username.trim()
        val connection = ytMusicAuth.connection.value
        val key = "$username|${connection.accountName}|${connection.connectedAt}"
        val current = cached
        if (!forceRefresh && current != null && key == cachedKey &&
            System.currentTimeMillis() - current.fetchedAtMillis < CACHE_TTL_MS
        ) {
            return@withLock current
        }
        val hasLastFm = session.apiKey.isNotBlank()
        val isGuest = username.isBlank() || username.equals("Guest User", ignoreCase = true)
        val profile = coroutineScope {
            val recent = async { if (hasLastFm && !isGuest) safe { fetchRecentTracks(this@TasteProfileProvider, username).tracksAt("recenttracks") } else null }
            val top = async { if (hasLastFm && !isGuest) safe { fetchTopTracks(this@TasteProfileProvider, username).tracksAt("toptracks") } else null }
            val artists = async { if (hasLastFm && !isGuest) safe { fetchTopArtists(this@TasteProfileProvider, username).namesAt("topartists", "artist") } else null }
            val tags = async { if (hasLastFm && !isGuest) safe { fetchTopTags(this@TasteProfileProvider, username).namesAt("toptags", "tag") } else null }
            val yt = async { if (connection.isConnected) fetchYtTaste(this@TasteProfileProvider) else null }
            val signals = yt.await()
            val recentTracks = recent.await().orEmpty()
            val topTracks = top.await().orEmpty()
            var topArtists = artists.await().orEmpty()
            var topTags = tags.await().orEmpty().map { it.lowercase() }.toSet()
            val ytRecent = signals?.recent.orEmpty().map(::toGenerated)
            val ytLiked = signals?.liked.orEmpty().map(::toGenerated)
            val ytFeed = signals?.feed.orEmpty().map(::toGenerated)
            val personal = recentTracks.isNotEmpty() || topTracks.isNotEmpty() || topArtists.isNotEmpty() ||
                ytRecent.isNotEmpty() || ytLiked.isNotEmpty()
            if (!personal) {
                if (hasLastFm) {
                    topArtists = safe {
                        call(mapOf("method" to "chart.gettopartists", "limit" to "30")).namesAt("artists", "artist")
                    }.orEmpty()
                }
                if (topTags.isEmpty()) topTags = DEFAULT_TAGS
            }
            // Artists named by the YouTube Music signals join the top artists after the Last.fm ones.
            topArtists = (topArtists + (ytRecent + ytLiked).map { it.artist })
                .filter { it.isNotBlank() }
                .distinctBy { it.trim().lowercase() }
            TasteProfile(
                recentTracksRaw = recentTracks,
                topTracksRaw = topTracks,
                topArtistsRaw = topArtists,
                topTags = topTags,
                ytMusicRecentRaw = ytRecent,
                ytMusicLikedRaw = ytLiked,
                ytMusicFeedRaw = ytFeed,
                artistAffinity = artistAffinity(recentTracks, topTracks, artists.await().orEmpty(), ytRecent, ytLiked),
                fetchedAtMillis = System.currentTimeMillis(),
            )
        }
        cached = profile
        cachedKey = key
        profile
    }

    private fun toGenerated(track: YouTubeMusicTrack) = GeneratedTrack(
        name = track.title,
        artist = track.artist,
        artworkUrl = track.artworkUrl,
        url = "https://music.youtube.com/watch?v=${track.videoId}",
        album = track.album,
    )

    private fun JsonObject.tracksAt(listKey: String): List<GeneratedTrack> =
        GenerateJson.normalise((this[listKey] as? JsonObject)?.get("track"))

    private fun JsonObject.namesAt(listKey: String, itemKey: String): List<String> =
        GenerateJson.namesOf((this[listKey] as? JsonObject)?.get(itemKey))

    private suspend fun <T> safe(block: suspend () -> T): T? = try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }

    private companion object {
        const val CACHE_TTL_MS = 3_600_000L
        val DEFAULT_TAGS = setOf("rock", "indie", "pop", "electronic", "hip-hop", "alternative")
    }
}
