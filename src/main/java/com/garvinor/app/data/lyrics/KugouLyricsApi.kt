package com.garvinor.app.data.lyrics

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * Kugou lyrics (word-timed where the service has them). The sources name neither this service's
 * host nor its request: [BASE_URL] is a placeholder for a stand-in or a setting to replace, the
 * track goes as query parameters (title, artist, duration) and the answer is read as whatever
 * lyrics format it is (TTML, JSON with a lyrics string, enhanced or plain LRC).
 */
@Singleton
class KugouLyricsApi @JvmOverloads @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val baseUrl: String = BASE_URL,
) {
    suspend fun fetchLyrics(title: String, artist: String, durationSeconds: Int?): List<LyricLine>? =
        withContext(Dispatchers.IO) {
            if (title.isBlank()) return@withContext null
            val url = trackQueryUrl(baseUrl, "title" to title, "artist" to artist, "duration" to durationSeconds)
                ?: return@withContext null
            parseLyricsPayload(okHttpClient.getTextOrNull(url)).takeIf { it.isNotEmpty() }
        }

    companion object {
        const val BASE_URL = "https://kugou.lyrics.invalid/lyrics"
    }
}
