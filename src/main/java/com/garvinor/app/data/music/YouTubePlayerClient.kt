package com.garvinor.app.data.music

import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * An InnerTube client identity used for `player` requests. Mobile and TV clients return direct
 * media urls, so no player script is needed to play them.
 */
data class PlayerClientProfile(
    val id: String,
    val clientName: String,
    val clientVersion: String,
    val clientNameId: Int,
    val userAgent: String,
    val extraClientFields: Map<String, String> = emptyMap(),
)

/** The player answered, but not with a playable response (LOGIN_REQUIRED, UNPLAYABLE, ERROR...). */
class PlayabilityException(val status: String?, val reason: String?) :
    IOException("Playability ${status ?: "unknown"}: ${reason.orEmpty()}")

/**
 * `player` requests against the InnerTube base address ([InnerTubeMusicApi.baseUrl]) and the
 * choice of one audio stream among the returned formats.
 */
object YouTubePlayerClient {
    val ANDROID_VR = PlayerClientProfile(
        id = "ANDROID_VR",
        clientName = "ANDROID_VR",
        clientVersion = "1.61.48",
        clientNameId = 28,
        userAgent = "com.google.android.apps.youtube.vr.oculus/1.61.48 (Linux; U; Android 12L; eureka-user Build/SQ3A.220605.009.A1) gzip",
        extraClientFields = mapOf("deviceMake" to "Oculus", "deviceModel" to "Quest 3", "osName" to "Android", "osVersion" to "12L", "androidSdkVersion" to "32"),
    )
    val IOS = PlayerClientProfile(
        id = "IOS",
        clientName = "IOS",
        clientVersion = "20.10.4",
        clientNameId = 5,
        userAgent = "com.google.ios.youtube/20.10.4 (iPhone16,2; U; CPU iOS 18_3_2 like Mac OS X;)",
        extraClientFields = mapOf("deviceMake" to "Apple", "deviceModel" to "iPhone16,2", "osName" to "iPhone", "osVersion" to "18.3.2.22D82"),
    )
    val TVHTML5_SIMPLY = PlayerClientProfile(
        id = "TVHTML5_SIMPLY",
        clientName = "TVHTML5_SIMPLY",
        clientVersion = "1.0",
        clientNameId = 75,
        userAgent = "Mozilla/5.0 (ChromiumStylePlatform) Cobalt/Version",
    )

    /** Metered networks take the best stream at or below this bitrate. */
    const val METERED_MAX_BITRATE = 160_000

    private val json = Json { ignoreUnknownKeys = true; isLenient = true }
    private val JSON_MEDIA_TYPE = "application/json".toMediaType()

    /** Body of a `player` request for [videoId] as [profile]. */
    fun playerBody(videoId: String, profile: PlayerClientProfile, visitorData: String?): JsonObject = buildJsonObject {
        putJsonObject("context") {
            putJsonObject("client") {
                put("clientName", profile.clientName)
                put("clientVersion", profile.clientVersion)
                put("hl", "en")
                put("gl", "US")
                if (!visitorData.isNullOrBlank()) put("visitorData", visitorData)
                profile.extraClientFields.forEach { (key, value) -> put(key, value) }
            }
        }
        put("videoId", videoId)
        put("contentCheckOk", true)
        put("racyCheckOk", true)
    }

    /**
     * Requests the player response of [videoId] as [profile] and returns its audio streams.
     * Throws [PlayabilityException] when the response is not playable and
     * [InnerTubeMusicApi.InnerTubeHttpException] on an HTTP error.
     */
    suspend fun fetchAudioStreams(
        http: OkHttpClient,
        videoId: String,
        profile: PlayerClientProfile,
        visitorData: String? = null,
        timeoutMs: Long = 10_000L,
    ): List<YouTubeAudioStream> {
        val request = Request.Builder()
            .url("${InnerTubeMusicApi.baseUrl}player?prettyPrint=false")
            .post(playerBody(videoId, profile, visitorData).toString().toRequestBody(JSON_MEDIA_TYPE))
            .header("User-Agent", profile.userAgent)
            .header("X-YouTube-Client-Name", profile.clientNameId.toString())
            .header("X-YouTube-Client-Version", profile.clientVersion)
            .apply { if (!visitorData.isNullOrBlank()) header("X-Goog-Visitor-Id", visitorData) }
            .build()
        val (code, body) = http.await(request, timeoutMs)
        if (code !in 200..299) throw InnerTubeMusicApi.InnerTubeHttpException(code, body.take(300))
        val root = runCatching { json.parseToJsonElement(body).jsonObject }
            .getOrElse { throw IOException("Malformed player response for $videoId", it) }
        return parseAudioStreams(videoId, root, profile)
    }

    /**
     * Audio-only and muxed formats of a player response that carry a direct url. Ciphered formats
     * are dropped. Throws [PlayabilityException] unless playabilityStatus is OK.
     */
    fun parseAudioStreams(videoId: String, root: JsonObject, profile: PlayerClientProfile?): List<YouTubeAudioStream> {
        val status = root.obj("playabilityStatus")
        val statusText = status.string("status")
        if (statusText != null && statusText != "OK") throw PlayabilityException(statusText, status.string("reason"))
        val streaming = root.obj("streamingData") ?: throw PlayabilityException(statusText, "no streamingData")
        val expiresInSeconds = streaming.string("expiresInSeconds")?.toLongOrNull()
        val now = System.currentTimeMillis()
        fun parse(element: kotlinx.serialization.json.JsonElement, adaptive: Boolean): YouTubeAudioStream? {
            val url = element.string("url")?.takeIf { it.isNotBlank() } ?: return null
            val mime = element.string("mimeType") ?: return null
            if (adaptive && !mime.startsWith("audio/")) return null
            val bitrate = (element.string("averageBitrate") ?: element.string("bitrate"))?.toIntOrNull() ?: 0
            val expire = Regex("[?&]expire=(\\d+)").find(url)?.groupValues?.get(1)?.toLongOrNull()?.times(1000)
            return YouTubeAudioStream(
                videoId = videoId,
                url = url,
                mimeType = mime,
                itag = element.string("itag")?.toIntOrNull(),
                bitrate = bitrate,
                isAdaptive = adaptive,
                contentLength = element.string("contentLength")?.toLongOrNull(),
                clientProfile = profile?.id,
                userAgent = profile?.userAgent,
                expiresAtEpochMs = expire ?: expiresInSeconds?.let { now + it * 1000 },
            )
        }
        val adaptive = streaming.array("adaptiveFormats").orEmpty().mapNotNull { parse(it, adaptive = true) }
        val muxed = streaming.array("formats").orEmpty().mapNotNull { parse(it, adaptive = false) }
        return adaptive + muxed
    }

    /**
     * Picks the stream to play: audio-only formats before muxed ones; among them the highest
     * bitrate, or on a metered network the highest at or below [METERED_MAX_BITRATE] (the lowest
     * when none is that small). Opus wins a bitrate tie over AAC. Null for an empty list.
     */
    fun chooseAudioStream(streams: List<YouTubeAudioStream>, networkMetered: Boolean = false): YouTubeAudioStream? {
        val audioOnly = streams.filter { it.isAdaptive && it.mimeType.orEmpty().startsWith("audio/") }
        val pool = audioOnly.ifEmpty { streams }
        if (pool.isEmpty()) return null
        val order = compareBy<YouTubeAudioStream> { it.bitrate }.thenBy { if (it.mimeType.orEmpty().contains("opus")) 1 else 0 }
        if (networkMetered) {
            val small = pool.filter { it.bitrate in 1..METERED_MAX_BITRATE }
            return small.maxWithOrNull(order) ?: pool.minByOrNull { it.bitrate }
        }
        return pool.maxWithOrNull(order)
    }

    /** True for an audio mime type the player decodes (MP4/AAC or WebM/Opus). */
    fun isCompatible(stream: YouTubeAudioStream): Boolean {
        val mime = stream.mimeType.orEmpty().lowercase()
        if (stream.url.isBlank()) return false
        if (!stream.isAdaptive) return mime.startsWith("video/mp4") || mime.startsWith("audio/")
        return (mime.startsWith("audio/mp4") && mime.contains("mp4a")) ||
            (mime.startsWith("audio/webm") && mime.contains("opus"))
    }

    internal fun profileById(id: String?): PlayerClientProfile? = listOf(ANDROID_VR, IOS, TVHTML5_SIMPLY).firstOrNull { it.id == id }
}

/** Awaits an OkHttp call on the coroutine, cancelling the call when the coroutine is cancelled. */
internal suspend fun OkHttpClient.await(request: Request, timeoutMs: Long): Pair<Int, String> {
    val call = newCall(request)
    call.timeout().timeout(timeoutMs, TimeUnit.MILLISECONDS)
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation(ReadResponseBodyCancelHandler(call))
        call.enqueue(ReadResponseBodyCallback(continuation))
    }
}
