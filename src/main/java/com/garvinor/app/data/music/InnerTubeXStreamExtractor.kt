package com.garvinor.app.data.music

import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import okhttp3.OkHttpClient

/**
 * Stream resolution over several InnerTube player clients (IOS, TVHTML5_SIMPLY, ANDROID_VR) in
 * turn. A client whose stream failed to play for a video is skipped for that video and auth scope
 * for [FAILURE_TTL_MS].
 */
@Singleton
class InnerTubeXStreamExtractor @Inject constructor(
    private val authManager: YtMusicAuthManager,
) {
    private val http = OkHttpClient.Builder()
        .connectTimeout(8, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()
    private val order = listOf(YouTubePlayerClient.IOS, YouTubePlayerClient.TVHTML5_SIMPLY, YouTubePlayerClient.ANDROID_VR)
    private val failures = ConcurrentHashMap<String, Long>()

    /**
     * First compatible audio stream of [videoId] from the clients not marked failed for
     * [authScope]; null when none gave one. The last client error is thrown when all failed.
     */
    suspend fun resolve(videoId: String, visitorData: String?, authScope: String): YouTubeAudioStream? {
        require(videoId.isNotBlank()) { "Missing YouTube video id" }
        val now = System.currentTimeMillis()
        failures.entries.removeIf { it.value < now }
        var lastError: Throwable? = null
        for (profile in order) {
            if (failures.containsKey(failureKey(videoId, authScope, profile.id))) continue
            try {
                val streams = YouTubePlayerClient.fetchAudioStreams(http, videoId, profile, visitorData)
                val chosen = YouTubePlayerClient.chooseAudioStream(streams.filter(YouTubePlayerClient::isCompatible))
                if (chosen != null) return chosen
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                lastError = e
            }
        }
        lastError?.let { throw it }
        return null
    }

    /** Marks [clientProfile] failed for [videoId] in [authScope]; a null profile marks every client. */
    fun reportPlaybackFailure(videoId: String, authScope: String, clientProfile: String?) {
        val until = System.currentTimeMillis() + FAILURE_TTL_MS
        val ids = clientProfile?.let(::listOf) ?: order.map { it.id }
        ids.forEach { failures[failureKey(videoId, authScope, it)] = until }
    }

    /** Auth scope of the current session, as used for failure bookkeeping. */
    fun currentAuthScope(): String = authManager.authScope()

    private fun failureKey(videoId: String, authScope: String, profile: String) = "$videoId|$authScope|$profile"

    companion object {
        const val FAILURE_TTL_MS = 30 * 60_000L
    }
}
