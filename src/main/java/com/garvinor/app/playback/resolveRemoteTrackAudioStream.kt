/*
 * Races a local-download lookup against a YouTube lookup on the IO dispatcher and prefers a usable
 * local stream. Both lookups run inside one coroutineScope, so they are tied to the caller's
 * cancellation.
 */
package com.garvinor.app.playback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

private suspend fun MusicPlayer.resolveRemoteTrackAudioStream(
    allowLocalDownloads: Boolean,
    track: PlayableTrack,
    videoId: String,
): MusicPlayer.ResolvedStream {
    return coroutineScope {
        val localQuick = async(Dispatchers.IO) {
            resolveLocalQuick(
                allowLocalDownloads = allowLocalDownloads,
                track = track,
            )
        }
        val youtube = async(Dispatchers.IO) {
            resolveYoutubeStream(
                track = track,
                videoId = videoId,
            )
        }
        // Poll both lookups until at least one of them has finished.
        var localDone = false
        var youtubeDone = false
        while (!localDone && !youtubeDone) {
            // This lets cancellation of the caller stop the polling loop.
            ensureActive()
            localDone = localQuick.isCompleted
            youtubeDone = youtube.isCompleted
            if (!localDone && !youtubeDone) {
                delay(5L)
            }
        }
        // A local download wins when available; otherwise fall back to YouTube.
        when {
            // If both are done, a non-null local result is used; otherwise the YouTube result, or
            // its exception, is returned.
            localDone && youtubeDone -> localQuick.await() ?: youtube.await()
            localDone -> {
                val local = localQuick.await()
                if (local != null) {
                    // A local hit makes the YouTube lookup unnecessary, so that lookup is
                    // cancelled.
                    youtube.cancel()
                    local
                } else {
                    youtube.await()
                }
            }
            else -> {
                // YouTube finished first, so its result is taken without waiting for the local
                // lookup.
                localQuick.cancel()
                youtube.await()
            }
        }
    }
}
