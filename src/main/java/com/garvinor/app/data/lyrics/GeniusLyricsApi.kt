package com.garvinor.app.data.lyrics

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * Genius, the last resort for plain (unsynced) lyrics. The sources name neither the host nor the
 * request: [BASE_URL] is a placeholder for a stand-in or a setting to replace, title and artist go
 * as query parameters, and the answer is taken as plain text (a JSON `lyrics`/`plainLyrics`
 * string, or an HTML/text page with its tags stripped).
 */
@Singleton
class GeniusLyricsApi @JvmOverloads @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val baseUrl: String = BASE_URL,
) {
    suspend fun fetchLyrics(title: String, artist: String): String? = withContext(Dispatchers.IO) {
        if (title.isBlank()) return@withContext null
        val url = trackQueryUrl(baseUrl, "title" to title, "artist" to artist) ?: return@withContext null
        plainTextPayload(okHttpClient.getTextOrNull(url))
    }

    companion object {
        const val BASE_URL = "https://genius.lyrics.invalid/lyrics"
    }
}
