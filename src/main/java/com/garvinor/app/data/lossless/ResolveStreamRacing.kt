/*
 * Finds a lossless stream for a track by asking every enabled addon credential through
 * resolveFromAddon. With a single addon the lookup runs directly. With several, each addon is
 * queried in its own async job within one coroutine scope, and the highest-scoring result wins. An
 * exception in any lookup counts as no result. If nothing resolves at quality 28, the whole search
 * repeats at 27; otherwise noteBackendFailure is called and null is returned.
 */
package com.garvinor.app.data.lossless

import android.util.Log

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

private const val TAG = "LosslessMusicApi"

internal suspend fun LosslessMusicApi.resolveStream(
    title: String,
    artist: String,
    expectedDurationSeconds: Int?,
    expectedAlbum: String?,
    preferredQuality: Int,
    excludedUrls: Set<String>,
    isDownload: Boolean
): LosslessAudioStream? = coroutineScope {
    // A preferredQuality of -1, or a blank title or artist, returns null before any addon is
    // asked.
    if (preferredQuality == -1 || title.isBlank() || artist.isBlank()) return@coroutineScope null
    val addons = getAllEnabledCredentials()
    if (addons.isEmpty()) return@coroutineScope null

    if (addons.size == 1) {
        Log.i(
            TAG,
            "resolveStream starting for '$title' by '$artist' via addon " +
                "(preferredQuality=$preferredQuality, isDownload=$isDownload)"
        )
        val result = runCatching {
            resolveFromAddon(
                title, artist, expectedDurationSeconds, expectedAlbum,
                preferredQuality, addons.first().baseUrl, excludedUrls, isDownload
            )
        }.getOrNull()
        if (result != null) return@coroutineScope result
        // The retry passes 27, so the recursion cannot loop back into this branch more than once.
        if (preferredQuality == 28) {
            Log.i(TAG, "resolveStream: Dolby Atmos not found for '$title' by '$artist', falling back to stereo lossless")
            return@coroutineScope resolveStream(
                title, artist, expectedDurationSeconds, expectedAlbum,
                27, excludedUrls, isDownload
            )
        }
        noteBackendFailure()
        return@coroutineScope null
    }

    Log.i(
        TAG,
        "resolveStream racing for '$title' by '$artist' across ${addons.size} addons concurrently " +
            "(preferredQuality=$preferredQuality, isDownload=$isDownload)"
    )
    // awaitAll waits for every job, so the slowest addon sets how long this step takes; later
    // ranking sees only the non-null results.
    val results = addons.map { addon ->
        async {
            runCatching {
                resolveFromAddon(
                    title, artist, expectedDurationSeconds, expectedAlbum,
                    preferredQuality, addon.baseUrl, excludedUrls, isDownload
                )
            }.getOrNull()
        }
    }.awaitAll().filterNotNull()

    if (results.isEmpty()) {
        if (preferredQuality == 28) {
            Log.i(TAG, "resolveStream: Dolby Atmos not found across addons for '$title' by '$artist', falling back to stereo lossless")
            return@coroutineScope resolveStream(
                title, artist, expectedDurationSeconds, expectedAlbum,
                27, excludedUrls, isDownload
            )
        }
        noteBackendFailure()
        return@coroutineScope null
    }

    // Ties keep the earliest result in addon order, since maxByOrNull returns the first maximum.
    results.maxByOrNull { qualityScore(it) }
}

// Ranks a stream by its format id first, then by bit depth and sampling rate.
private fun qualityScore(stream: LosslessAudioStream): Int {
    // Any format id not listed gets 50. For example, id 27 at 24 bits and 96000 Hz totals
    // 800_096_120.
    val formatScore = when (stream.formatId) {
        28 -> 1000
        27 -> 800
        7 -> 700
        6 -> 500
        5 -> 300
        4 -> 100
        else -> 50
    }
    // The score adds bit depth times 5 plus the raw sampling rate, so e.g. 24 bits at 96000 gives
    // 120 + 96000; the scaled format score always outweighs them.
    return formatScore * 1_000_000 + stream.bitDepth * 5 + stream.samplingRate.toInt()
}
