/*
 * Bundles a resolved stream's URL, MIME type, cache key and optional request headers, quality and
 * codec details; toMediaItem reads url, mimeType and cacheKey.
 */
package app.playback2

import app.playlist3.CachedResult

data class ResolvedStream(
    val url: String,
    val mimeType: String,
    val bitrateKbps: Int?,
    val audioCodec: String?,
    val cacheKey: String,
    val requestHeaders: Map<String, String> = emptyMap(),
    val isQobuz: Boolean,
    val bitDepth: Int? = null,
    val samplingRateKHz: Double?,
    val youtubeCandidate: CachedResult? = null
)
