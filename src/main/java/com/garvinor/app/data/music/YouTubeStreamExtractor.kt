package com.garvinor.app.data.music

import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient

/**
 * The app's own stream extractor (reported as client NEWPIPE): asks the InnerTube player as the
 * ANDROID_VR client, falling back to IOS, and picks one audio stream among the formats. Results are
 * kept per video until their urls expire.
 */
@Singleton
class YouTubeStreamExtractor @Inject constructor(
    private val okHttpClient: OkHttpClient,
) {
    private val profiles = listOf(YouTubePlayerClient.ANDROID_VR, YouTubePlayerClient.IOS)
    private val formats = ConcurrentHashMap<String, List<YouTubeAudioStream>>()

    /**
     * Resolves the audio stream of [videoId]. Throws the last client's error, or an IOException
     * when no client returned a playable format.
     */
    suspend fun resolveAudioStream(videoId: String, networkMetered: Boolean = false): YouTubeAudioStream {
        require(videoId.isNotBlank()) { "Missing YouTube video id" }
        val now = System.currentTimeMillis()
        formats[videoId]?.takeIf { list -> list.all { (it.expiresAtEpochMs ?: Long.MAX_VALUE) > now + 60_000L } }?.let {
            YouTubePlayerClient.chooseAudioStream(it, networkMetered)?.let { stream -> return stream }
        }
        var lastError: Throwable? = null
        for (profile in profiles) {
            val streams = try {
                YouTubePlayerClient.fetchAudioStreams(okHttpClient, videoId, profile)
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                lastError = e
                continue
            }
            val compatible = streams.filter(YouTubePlayerClient::isCompatible)
            if (compatible.isEmpty()) continue
            formats[videoId] = compatible
            YouTubePlayerClient.chooseAudioStream(compatible, networkMetered)?.let { return it }
        }
        throw lastError ?: java.io.IOException("No playable audio format for $videoId")
    }

    /** Drops what is kept for [videoId], so the next resolve asks again. */
    fun invalidate(videoId: String) {
        formats.remove(videoId)
    }

    /** Opens the connection pool early; failures are only logged. */
    suspend fun warmUp() {
        runCatching { okHttpClient.await(okhttp3.Request.Builder().url(InnerTubeMusicApi.baseUrl).head().build(), 5_000L) }
            .onFailure { Log.d("YouTubeStreamExtractor", "warm-up failed: ${it.message}") }
    }
}
