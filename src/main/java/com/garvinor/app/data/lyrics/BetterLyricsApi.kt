package com.garvinor.app.data.lyrics

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * BetterLyrics, with its two backends: the main one and "Portato" (both selectable as providers).
 * The sources name neither host nor request: [BASE_URL] and [PORTATO_BASE_URL] are placeholders
 * for a stand-in or a setting to replace, the track goes as query parameters and the answer is
 * read as whatever lyrics format it is (TTML, JSON with a lyrics string, LRC).
 */
@Singleton
class BetterLyricsApi @JvmOverloads @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val baseUrl: String = BASE_URL,
    private val portatoBaseUrl: String = PORTATO_BASE_URL,
) {
    suspend fun fetchLyrics(title: String, artist: String, album: String?, durationSeconds: Int?): List<LyricLine>? =
        fetch(baseUrl, title, artist, album, durationSeconds)

    suspend fun fetchPortatoLyrics(title: String, artist: String, album: String?, durationSeconds: Int?): List<LyricLine>? =
        fetch(portatoBaseUrl, title, artist, album, durationSeconds)

    private suspend fun fetch(
        base: String,
        title: String,
        artist: String,
        album: String?,
        durationSeconds: Int?,
    ): List<LyricLine>? = withContext(Dispatchers.IO) {
        if (title.isBlank() || artist.isBlank()) return@withContext null
        val url = trackQueryUrl(base, "title" to title, "artist" to artist, "album" to album, "duration" to durationSeconds)
            ?: return@withContext null
        parseLyricsPayload(okHttpClient.getTextOrNull(url)).takeIf { it.isNotEmpty() }
    }

    companion object {
        const val BASE_URL = "https://betterlyrics.lyrics.invalid/lyrics"
        const val PORTATO_BASE_URL = "https://portato.lyrics.invalid/lyrics"
    }
}
