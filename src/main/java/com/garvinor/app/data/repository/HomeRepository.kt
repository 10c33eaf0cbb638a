package com.garvinor.app.data.repository

import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.model.FriendEntry
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.network.LastFmApiService
import com.garvinor.app.data.network.LastFmException
import com.garvinor.app.data.network.parseLastFmBody
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore

/**
 * The stats tab's Last.fm data for the signed-in user or any other (friends' profiles): recent
 * tracks, top tracks/albums/artists per period, friends and the profile numbers. Calls use the
 * API key the user entered; every method returns a failed Result instead of throwing.
 */
@Singleton
class HomeRepository @Inject constructor(
    internal val api: LastFmApiService,
    private val sessionPreferences: SessionPreferences,
    internal val innerTube: InnerTubeMusicApi,
) {
    /** Bounds the YouTube Music look-ups that check which home tracks are playable. */
    internal val playableCheckSemaphore = Semaphore(4)

    /**
     * One page of recent tracks. [limit] wins over [pageSize]; [usernameOverride] over
     * [username] over the signed-in user. The now-playing entry is returned on page 1, or on any
     * page when [prioritizeNowPlaying] (the pollers ask for it with a tiny page).
     */
    suspend fun fetchRecentTracks(
        page: Int = 1,
        pageSize: Int = 50,
        limit: Int? = null,
        username: String? = null,
        usernameOverride: String? = null,
        prioritizeNowPlaying: Boolean = false,
    ): Result<RecentTracksPage> = call(usernameOverride ?: username) { base ->
        val raw = text(
            base + mapOf(
                "method" to "user.getrecenttracks",
                "limit" to (limit ?: pageSize).coerceIn(1, 200).toString(),
                "page" to page.coerceAtLeast(1).toString(),
            ),
        )
        parseRecentTracksPage(raw, takeNowPlaying = page <= 1 || prioritizeNowPlaying)
    }

    /** Scrobbles, avatar and distinct track/artist/album counts, fetched side by side. */
    suspend fun fetchStats(username: String? = null, usernameOverride: String? = null): Result<HomeStats> =
        call(usernameOverride ?: username) { base ->
            coroutineScope {
                val info = async { text(base + mapOf("method" to "user.getinfo")) }
                val tracks = async { countText(base, "user.gettoptracks") }
                val artists = async { countText(base, "user.gettopartists") }
                val albums = async { countText(base, "user.gettopalbums") }
                parseStats(info.await(), tracks.await(), artists.await(), albums.await())
            }
        }

    suspend fun fetchTopTracksOverall(usernameOverride: String? = null, limit: Int = 50): Result<List<HomeTrack>> =
        fetchTopTracks(period = PERIOD_OVERALL, limit = limit, username = usernameOverride)

    /** [period]: overall, 7day, 1month, 3month, 6month or 12month. */
    suspend fun fetchTopTracks(period: String = PERIOD_OVERALL, limit: Int = 50, username: String? = null): Result<List<HomeTrack>> =
        call(username) { base -> parseTopTracks(text(base + top("user.gettoptracks", period, limit))) }

    suspend fun fetchTopAlbums(username: String? = null, limit: Int = 50, period: String = PERIOD_OVERALL): Result<List<HomeAlbum>> =
        call(username) { base -> parseTopAlbums(text(base + top("user.gettopalbums", period, limit))) }

    suspend fun fetchTopArtists(username: String? = null, limit: Int = 50, period: String = PERIOD_OVERALL): Result<List<HomeArtistItem>> =
        call(username) { base -> parseTopArtists(text(base + top("user.gettopartists", period, limit))) }

    suspend fun fetchFriends(limit: Int = 50, username: String? = null): Result<List<FriendEntry>> =
        call(username) { base ->
            parseFriends(text(base + mapOf("method" to "user.getfriends", "limit" to limit.coerceIn(1, 200).toString())))
        }

    /** What the stats tab shows first: numbers, the first recent page and the all-time top tracks. */
    suspend fun loadInitial(username: String? = null): Result<HomeInitialData> = coroutineScope {
        val stats = async { fetchStats(username) }
        val recent = async { fetchRecentTracks(username = username) }
        val top = async { fetchTopTracksOverall(username) }
        runCatching {
            HomeInitialData(stats.await().getOrThrow(), recent.await().getOrThrow(), top.await().getOrThrow())
        }
    }

    /** api_key, format and user for [username] (blank = the signed-in user); fails without them. */
    private suspend fun baseParams(username: String?): Map<String, String> {
        val session = sessionPreferences.currentSession()
        if (session.apiKey.isBlank()) {
            throw LastFmException(LastFmException.MISSING_API_KEY, "Last.fm API key is missing; enter it in Settings")
        }
        val user = username?.trim()?.takeIf { it.isNotEmpty() } ?: session.username.trim()
        if (user.isEmpty()) throw LastFmException(LastFmException.MISSING_API_KEY, "No Last.fm user")
        return mapOf("api_key" to session.apiKey, "user" to user, "format" to "json")
    }

    /** The raw body; an HTTP or Last.fm error throws [LastFmException]. */
    private suspend fun text(params: Map<String, String>): String {
        val response = api.get(params)
        val raw = (response.body() ?: response.errorBody())?.use { it.string() }.orEmpty()
        parseLastFmBody(response.code(), raw)
        return raw
    }

    /** A limit-1 all-time list, read only for its total; a failure counts as 0. */
    private suspend fun countText(base: Map<String, String>, method: String): String =
        runCatching { text(base + top(method, PERIOD_OVERALL, 1)) }
            .getOrElse { if (it is CancellationException) throw it else "" }

    private fun top(method: String, period: String, limit: Int) =
        mapOf("method" to method, "period" to period, "limit" to limit.coerceIn(1, 1000).toString())

    private suspend inline fun <T> call(username: String?, crossinline block: suspend (Map<String, String>) -> T): Result<T> =
        try {
            Result.success(block(baseParams(username)))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }

    companion object {
        const val PERIOD_OVERALL = "overall"
        const val PERIOD_7DAY = "7day"
        const val PERIOD_1MONTH = "1month"
        const val PERIOD_3MONTH = "3month"
        const val PERIOD_6MONTH = "6month"
        const val PERIOD_12MONTH = "12month"
    }
}
