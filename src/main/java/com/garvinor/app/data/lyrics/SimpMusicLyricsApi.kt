package com.garvinor.app.data.lyrics

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import okhttp3.OkHttpClient

/**
 * SimpMusic lyrics, looked up by YouTube video id. The answer is a [SimpResponse]: `success` and a
 * list of entries; the entry whose duration is closest to the track's wins, its word-timed
 * lyrics before its line-synced ones. The sources name neither the host nor the request:
 * [BASE_URL] is a placeholder for a stand-in or a setting to replace, the video id goes as a
 * query parameter.
 */
@Singleton
class SimpMusicLyricsApi @JvmOverloads @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val baseUrl: String = BASE_URL,
) {
    suspend fun fetchLyrics(videoId: String?, durationSeconds: Int?): List<LyricLine>? = withContext(Dispatchers.IO) {
        val id = videoId?.trim()?.takeIf { it.isNotEmpty() } ?: return@withContext null
        val url = trackQueryUrl(baseUrl, "videoId" to id) ?: return@withContext null
        val body = okHttpClient.getTextOrNull(url, accept = "application/json") ?: return@withContext null
        val response = runCatching { lyricsJson.decodeFromString(SimpResponse.serializer(), body) }.getOrNull()
            ?: return@withContext null
        if (!response.success) return@withContext null
        response.data.orEmpty()
            .sortedBy { track ->
                if (durationSeconds == null || track.durationSeconds == null) 0 else kotlin.math.abs(track.durationSeconds - durationSeconds)
            }
            .firstNotNullOfOrNull { track ->
                listOfNotNull(track.richSyncLyrics, track.syncedLyrics)
                    .firstNotNullOfOrNull { text -> parseLyricsPayload(text).takeIf { it.isNotEmpty() } }
            }
    }

    companion object {
        const val BASE_URL = "https://simpmusic.lyrics.invalid/lyrics"
    }
}

/** One SimpMusic entry; duration in seconds, lyrics as LRC (rich sync: enhanced LRC or TTML). */
@Serializable
internal data class SimpTrack(
    val durationSeconds: Int? = null,
    val syncedLyrics: String? = null,
    val richSyncLyrics: String? = null,
)
