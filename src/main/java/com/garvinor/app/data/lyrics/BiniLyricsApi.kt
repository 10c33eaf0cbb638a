package com.garvinor.app.data.lyrics

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import okhttp3.OkHttpClient

/**
 * Bini: identifies a recording (its ISRC) from title, artist, duration and album, and serves
 * word-timed lyrics for a recording. lrc.red needs that ISRC ([LrcRedLyricsApi]). The sources name
 * neither the host nor the requests: [BASE_URL] is a placeholder for a stand-in or a setting to
 * replace; `identify` and `lyrics` below it take the track as query parameters. The identify
 * answer is read as a JSON object with an `isrc`; lyrics as whatever lyrics format they come in.
 */
@Singleton
class BiniLyricsApi @JvmOverloads @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val baseUrl: String = BASE_URL,
) {
    suspend fun identify(
        title: String,
        artist: String,
        durationSeconds: Int?,
        album: String?,
        isrc: String?,
    ): BiniHit? = withContext(Dispatchers.IO) {
        if (title.isBlank()) return@withContext null
        val url = trackQueryUrl(
            "${baseUrl.trimEnd('/')}/identify",
            "title" to title,
            "artist" to artist,
            "duration" to durationSeconds,
            "album" to album,
            "isrc" to isrc,
        ) ?: return@withContext null
        val body = okHttpClient.getTextOrNull(url, accept = "application/json") ?: return@withContext null
        runCatching { lyricsJson.decodeFromString(BiniHit.serializer(), body) }.getOrNull()
            ?.takeIf { !it.isrc.isNullOrBlank() }
    }

    /** Lyrics for the recording: by ISRC when known, else by the track's text fields. */
    suspend fun fetchLyrics(
        isrc: String?,
        title: String,
        artist: String,
        album: String?,
        durationSeconds: Int?,
    ): List<LyricLine>? = withContext(Dispatchers.IO) {
        if (isrc.isNullOrBlank() && title.isBlank()) return@withContext null
        val url = trackQueryUrl(
            "${baseUrl.trimEnd('/')}/lyrics",
            "isrc" to isrc?.trim()?.uppercase(),
            "title" to title,
            "artist" to artist,
            "album" to album,
            "duration" to durationSeconds,
        ) ?: return@withContext null
        parseLyricsPayload(okHttpClient.getTextOrNull(url)).takeIf { it.isNotEmpty() }
    }

    companion object {
        const val BASE_URL = "https://bini.lyrics.invalid"
    }
}

/** A recording Bini identified. */
@Serializable
data class BiniHit(
    val isrc: String? = null,
)
