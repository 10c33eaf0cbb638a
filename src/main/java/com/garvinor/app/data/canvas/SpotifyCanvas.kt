package com.garvinor.app.data.canvas

import com.garvinor.app.data.spotify.CanvasRequest
import com.garvinor.app.data.spotify.CanvasResponse
import com.garvinor.app.data.spotify.SpotifyAuthRepository
import com.garvinor.app.data.spotify.SpotifyPreferences
import com.garvinor.app.data.spotify.SpotifyWebSearchResponse
import com.garvinor.app.data.spotify.executeSpotify
import com.garvinor.app.data.spotify.spotifyJson
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.abs
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.protobuf.ProtoBuf
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Spotify Canvas (the short looping video behind a track): a Web API search finds the track's
 * Spotify URI (closest duration), then a protobuf [CanvasRequest] to [CANVAS_URL] (a placeholder, the
 * sources don't name the host, unless `lastwave.spotify.url` names a stand-in) answers with
 * [CanvasResponse] whose item for that URI carries the video URL. Runs only while the user has
 * Spotify connected and the Canvas option on in [SpotifyPreferences]; otherwise, and on any failure,
 * there is no canvas (null).
 */
@OptIn(ExperimentalSerializationApi::class)
@Singleton
class SpotifyCanvas @JvmOverloads @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val authRepository: SpotifyAuthRepository,
    private val preferences: SpotifyPreferences,
    private val canvasUrl: String = CANVAS_URL,
) {
    suspend fun isAvailable(): Boolean = preferences.isCanvasEnabled() && !preferences.getSpdc().isNullOrBlank()

    /** Canvas video URL for a track known by title and artist, or null. */
    suspend fun canvasUrlFor(title: String, artist: String, durationMs: Long? = null): String? {
        if (!isAvailable()) return null
        val uri = findTrackUri(title, artist, durationMs) ?: return null
        return canvasUrlForUri(uri)
    }

    /** `spotify:track:<id>` of the best search match: within 10 s of [durationMs] when known. */
    suspend fun findTrackUri(title: String, artist: String, durationMs: Long? = null): String? {
        if (title.isBlank() || artist.isBlank()) return null
        val result = authRepository.webApiGet(
            "search",
            mapOf("q" to "track:${title.trim()} artist:${artist.trim()}", "type" to "track", "limit" to "5"),
        )?.takeIf { it.isSuccessful } ?: return null
        val items = runCatching {
            spotifyJson.decodeFromString(SpotifyWebSearchResponse.serializer(), result.text().orEmpty())
        }.getOrNull()?.tracks?.items.orEmpty().filter { !it.id.isNullOrBlank() }
        val best = items
            .filter { durationMs == null || it.duration_ms == null || abs(it.duration_ms - durationMs) <= DURATION_TOLERANCE_MS }
            .minByOrNull { if (durationMs == null || it.duration_ms == null) 0L else abs(it.duration_ms - durationMs) }
            ?: return null
        return "spotify:track:${best.id}"
    }

    /** Canvas video URL for a Spotify track URI, or null when it has none. */
    suspend fun canvasUrlForUri(trackUri: String): String? {
        val token = authRepository.getAccessToken() ?: return null
        val url = canvasUrl.toHttpUrlOrNull() ?: return null
        val payload = ProtoBuf.encodeToByteArray(
            CanvasRequest.serializer(),
            CanvasRequest(listOf(CanvasRequest.TrackRequest(trackUri))),
        )
        val request = Request.Builder().url(url)
            .header("Accept", "application/protobuf")
            .header("Authorization", "Bearer $token")
            .apply { authRepository.getClientToken()?.let { header("client-token", it) } }
            .post(payload.toRequestBody(PROTOBUF))
            .build()
        val result = okHttpClient.executeSpotify(request)?.takeIf { it.isSuccessful } ?: return null
        val response = runCatching {
            ProtoBuf.decodeFromByteArray(CanvasResponse.serializer(), result.body ?: ByteArray(0))
        }.getOrNull() ?: return null
        return response.canvases
            .filter { !it.canvasUrl.isNullOrBlank() }
            .let { list -> list.firstOrNull { it.trackUri == trackUri } ?: list.firstOrNull() }
            ?.canvasUrl
    }

    companion object {
        val CANVAS_URL: String = SpotifyAuthRepository.STANDIN_URL?.let { "$it/canvaz-cache/v0/canvases" }
            ?: "https://spclient.spotify.invalid/canvaz-cache/v0/canvases"
        private const val DURATION_TOLERANCE_MS = 10_000L
        private val PROTOBUF = "application/protobuf".toMediaType()
    }
}
