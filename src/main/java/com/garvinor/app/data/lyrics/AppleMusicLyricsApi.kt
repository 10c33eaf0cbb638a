package com.garvinor.app.data.lyrics

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * Apple Music lyrics (TTML with word timing and background vocals). The sources name neither the
 * host nor the request: [BASE_URL] is a placeholder for a stand-in or a setting to replace, the
 * track goes as query parameters and the answer is read as whatever lyrics format it is.
 */
@Singleton
class AppleMusicLyricsApi @JvmOverloads @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val baseUrl: String = BASE_URL,
) {
    suspend fun fetchLyrics(title: String, artist: String, album: String?, durationSeconds: Int?): List<LyricLine>? =
        withContext(Dispatchers.IO) {
            if (title.isBlank() || artist.isBlank()) return@withContext null
            val url = trackQueryUrl(
                baseUrl,
                "title" to title,
                "artist" to artist,
                "album" to album,
                "duration" to durationSeconds,
            ) ?: return@withContext null
            parseLyricsPayload(okHttpClient.getTextOrNull(url)).takeIf { it.isNotEmpty() }
        }

    companion object {
        const val BASE_URL = "https://applemusic.lyrics.invalid/lyrics"
    }
}
