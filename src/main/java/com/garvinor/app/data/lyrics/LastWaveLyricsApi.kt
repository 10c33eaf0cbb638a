package com.garvinor.app.data.lyrics

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * The app's own lyrics service, asked with everything known about the track (title, artist,
 * album, duration, ISRC, YouTube video id). The sources name neither the host nor the request:
 * [BASE_URL] is a placeholder for a stand-in or a setting to replace, and the answer is read as
 * whatever lyrics format it is.
 */
@Singleton
class LastWaveLyricsApi @JvmOverloads @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val baseUrl: String = BASE_URL,
) {
    suspend fun fetchLyrics(
        title: String,
        artist: String,
        album: String?,
        durationSeconds: Int?,
        isrc: String?,
        videoId: String?,
    ): List<LyricLine>? = withContext(Dispatchers.IO) {
        if (title.isBlank() && isrc.isNullOrBlank() && videoId.isNullOrBlank()) return@withContext null
        val url = trackQueryUrl(
            baseUrl,
            "title" to title,
            "artist" to artist,
            "album" to album,
            "duration" to durationSeconds,
            "isrc" to isrc,
            "videoId" to videoId,
        ) ?: return@withContext null
        parseLyricsPayload(okHttpClient.getTextOrNull(url)).takeIf { it.isNotEmpty() }
    }

    companion object {
        const val BASE_URL = "https://lastwave.lyrics.invalid/lyrics"
    }
}
