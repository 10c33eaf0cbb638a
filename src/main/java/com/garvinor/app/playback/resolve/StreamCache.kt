package com.garvinor.app.playback.resolve

import com.garvinor.app.playback.MusicPlayer

/**
 * One entry of the persistent stream-resolution cache: the stream resolved for a YouTube video
 * and when it stops being valid (signed stream URLs expire). [toPlayerStream] turns it back into
 * the stream the player plays; an entry whose [youtubeVideoId] differs from the requested
 * identity is stale and gets invalidated by the caller.
 */
data class StreamCache(
    val youtubeVideoId: String,
    val url: String,
    val mimeType: String?,
    val cacheKey: String,
    val requestHeaders: Map<String, String> = emptyMap(),
    val bitrateKbps: Int? = null,
    val audioCodec: String? = null,
    val isLossless: Boolean = false,
    val bitDepth: Int? = null,
    val samplingRateKHz: Double? = null,
    val durationMs: Long? = null,
    val resolvedAtMs: Long = System.currentTimeMillis(),
    val expiresAtMs: Long = resolvedAtMs + DEFAULT_TTL_MS,
) {
    fun isExpired(nowMs: Long = System.currentTimeMillis()): Boolean = nowMs >= expiresAtMs

    fun toPlayerStream(): MusicPlayer.ResolvedStream = MusicPlayer.ResolvedStream(
        url = url,
        mimeType = mimeType,
        cacheKey = cacheKey,
        requestHeaders = requestHeaders,
        bitrateKbps = bitrateKbps,
        audioCodec = audioCodec,
        isLossless = isLossless,
        bitDepth = bitDepth,
        samplingRateKHz = samplingRateKHz,
        durationMs = durationMs,
    )

    companion object {
        /** YouTube stream URLs stay valid for about six hours; entries are dropped well before. */
        const val DEFAULT_TTL_MS = 5L * 60 * 60 * 1000

        /** The cache entry for a stream just resolved for [identity]. */
        fun of(identity: TrackIdentity, stream: MusicPlayer.ResolvedStream, nowMs: Long = System.currentTimeMillis()) =
            StreamCache(
                youtubeVideoId = identity.youtubeVideoId,
                url = stream.url,
                mimeType = stream.mimeType,
                cacheKey = stream.cacheKey,
                requestHeaders = stream.requestHeaders,
                bitrateKbps = stream.bitrateKbps,
                audioCodec = stream.audioCodec,
                isLossless = stream.isLossless,
                bitDepth = stream.bitDepth,
                samplingRateKHz = stream.samplingRateKHz,
                durationMs = stream.durationMs,
                resolvedAtMs = nowMs,
            )
    }
}
