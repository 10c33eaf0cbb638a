package com.garvinor.app.data.lyrics

import com.garvinor.app.data.spotify.SpotifyAuthRepository
import com.garvinor.app.data.canvas.SpotifyCanvas
import com.garvinor.app.data.spotify.SpotifyColorLyricsResponse
import com.garvinor.app.data.spotify.SpotifyWebSearchResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient

/**
 * Spotify lyrics, read as the `data.spotify` DTOs show: a Web API track search
 * ([SpotifyWebSearchResponse]) finds the track (closest duration), then its color lyrics
 * ([SpotifyColorLyricsResponse]) give line-synced lines with start and end times in ms. Both
 * calls carry the signed-in user's bearer token from [SpotifyAuthRepository]; without one nothing
 * is asked. The sources don't name either host: [SEARCH_URL] and [LYRICS_URL] are placeholders for
 * a stand-in or a setting to replace. [canvas] comes from the Hilt graph with it; the lyrics
 * lookup itself doesn't use it.
 */
@Singleton
class SpotifyLyricsApi @JvmOverloads @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val authRepository: SpotifyAuthRepository,
    private val canvas: SpotifyCanvas,
    private val searchUrl: String = SEARCH_URL,
    private val lyricsUrl: String = LYRICS_URL,
) {
    suspend fun fetchLyrics(title: String, artist: String, durationSeconds: Int?): List<LyricLine>? =
        withContext(Dispatchers.IO) {
            if (title.isBlank() || artist.isBlank()) return@withContext null
            val token = runCatching { authRepository.getAccessToken() }.getOrNull()
                ?.takeIf { it.isNotBlank() } ?: return@withContext null
            val auth = mapOf("Authorization" to "Bearer $token")

            val search = searchUrl.toHttpUrlOrNull()?.newBuilder()
                ?.addQueryParameter("q", "track:${title.trim()} artist:${artist.trim()}")
                ?.addQueryParameter("type", "track")
                ?.addQueryParameter("limit", "5")
                ?.build() ?: return@withContext null
            val found = okHttpClient.getTextOrNull(search, "application/json", auth)
                ?.let { runCatching { lyricsJson.decodeFromString(SpotifyWebSearchResponse.serializer(), it) }.getOrNull() }
                ?.tracks?.items.orEmpty()
                .filter { !it.id.isNullOrBlank() }
                .filter { durationSeconds == null || it.duration_ms == null || kotlin.math.abs(it.duration_ms / 1000 - durationSeconds) <= 10 }
                .minByOrNull { if (durationSeconds == null || it.duration_ms == null) 0L else kotlin.math.abs(it.duration_ms - durationSeconds * 1000L) }
                ?: return@withContext null

            val url = "${lyricsUrl.trimEnd('/')}/${found.id}".toHttpUrlOrNull()?.newBuilder()
                ?.addQueryParameter("format", "json")
                ?.build() ?: return@withContext null
            val lyrics = okHttpClient.getTextOrNull(url, "application/json", auth)
                ?.let { runCatching { lyricsJson.decodeFromString(SpotifyColorLyricsResponse.serializer(), it) }.getOrNull() }
                ?.lyrics ?: return@withContext null
            parse(lyrics).takeIf { it.isNotEmpty() }
        }

    /** Timed lines; unsynced lyrics have no usable times and give none. */
    internal fun parse(lyrics: SpotifyColorLyricsResponse.LyricsData): List<LyricLine> {
        if (lyrics.syncType.equals("UNSYNCED", ignoreCase = true)) return emptyList()
        val starts = lyrics.lines.map { it.startTimeMs?.toLongOrNull() }
        return lyrics.lines.mapIndexedNotNull { i, line ->
            val start = starts[i] ?: return@mapIndexedNotNull null
            val end = line.endTimeMs?.toLongOrNull()?.takeIf { it > start }
                ?: starts.drop(i + 1).firstOrNull { it != null }
            LyricLine(
                timeMs = start,
                durationMs = end?.let { it - start }?.coerceAtLeast(0L) ?: 0L,
                text = line.words?.trim().orEmpty(),
            )
        }.sortedBy { it.timeMs }
    }

    companion object {
        const val SEARCH_URL = "https://spotify-api.lyrics.invalid/v1/search"
        const val LYRICS_URL = "https://spotify-lyrics.lyrics.invalid/color-lyrics/v2/track"
    }
}
