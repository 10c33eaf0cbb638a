/*
 * Defines extraction of an ExtractedStream for a video id; the nonce default calls
 * generateClientPlaybackNonce again on every call.
 */
package com.obdenix.innertubex.extraction

interface StreamExtractor {
    suspend fun extract(
        videoId: String,
        hints: ContentHints,
        clients: Set<String> = emptySet(),
        quality: AudioQuality = AudioQuality.AUTO,
        nonce: String = generateClientPlaybackNonce(),
    ): ExtractedStream

    suspend fun prewarm()
}
