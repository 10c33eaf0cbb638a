/*
 * Upgrades the stream of the track now playing. run retries resolving a candidate whose length
 * fits the track, asks the player whether it is worth swapping, records durations, caches and
 * registers it, auditions it at the current position, and hot-swaps on the main thread only once
 * an audition passes. selectDurationCompatibleUpgrade is the resolve loop, fed by a resolver that
 * hands out the in-flight lossless result before resolving afresh. A generation number read from
 * the player is compared before each stage, so a newer play request ends the task quietly, and
 * every exception is caught and logged or swallowed rather than rethrown.
 */
package com.garvinor.app.playback

import android.util.Log
import com.garvinor.app.data.local.MiscSettings
import com.garvinor.app.playback.MusicPlayer.ResolvedStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Quality-upgrade pipeline: resolves a better stream for the currently
 * playing track, auditions the candidate, and only hot-swaps once the
 * audition passes.
 */
internal class QualityUpgradeTask(
    private val track: PlayableTrack,
    private val currentStream: ResolvedStream,
    private val inFlightLossless: Deferred<ResolvedStream?>?,
    private val generation: Long,
    private val player: MusicPlayer,
    private val misc: MiscSettings,
    private val expectedMediaId: String
) {
    suspend fun run(scope: CoroutineScope) {
        try {
            // The track's duration is used only when positive, otherwise the current stream's.
            // Milliseconds are truncated to seconds (215999 ms gives 215). A null result turns off
            // the length check below.
            val trackDurationSec = (track.durationMs?.takeIf { it > 0L } ?: currentStream.durationMs)
                ?.let { (it / 1000L).toInt() }

            // A failed or cancelled deferred gives null here, and the first resolve then goes to
            // the player. If this coroutine itself was cancelled, runCatching hides it, but
            // ensureActive in the loop rethrows it.
            var losslessPreview = inFlightLossless?.let { runCatching { it.await() }.getOrNull() }
            var upgradedStream: ResolvedStream? = null
            val maxAttempts = 3
            // Three attempts with a 3 s wait between them give at most two waits, about 6 s, while
            // the current stream keeps playing.
            for (attempt in 1..maxAttempts) {
                currentCoroutineContext().ensureActive()
                if (generation != player.playRequestGeneration.get()) return

                // With a threshold of 35, an expected 215 s accepts candidates from 180 s to 250
                // s. A 251 s candidate is logged and its URL excluded for the next resolve.
                upgradedStream = selectDurationCompatibleUpgrade(
                    expectedTrackDurationSec = trackDurationSec,
                    severeMismatchThresholdSec = 35,
                    streamUrlOf = ResolvedStream::url,
                    durationSecOf = { stream -> stream.durationMs?.let { (it / 1000L).toInt() } },
                    onSevereMismatch = { candidate ->
                        Log.w(
                            "MusicPlayer",
                            "[STREAM UPGRADE] Severe duration mismatch for '${track.title}': expected ${trackDurationSec}s vs candidate ${candidate.durationMs?.let { (it / 1000L).toInt() }}s"
                        )
                    },
                    resolveCandidate = { excludedVideoIds ->
                        // The in-flight lossless result is used once, before resolving afresh.
                        val pending = losslessPreview
                        losslessPreview = null
                        pending ?: player.resolveLosslessTrackAudioStream(
                            track = track,
                            misc = misc,
                            excludedVideoIds = excludedVideoIds,
                            expectedTrackDurationSec = trackDurationSec
                        )
                    }
                )
                if (upgradedStream != null) break
                // Stops without a final delay, since no attempt follows.
                if (attempt == maxAttempts) break

                Log.d(
                    "MusicPlayer",
                    "[STREAM UPGRADE] Attempt $attempt did not resolve upgrade for '${track.title}', retrying in 3s while active track plays..."
                )
                delay(3000L)
            }

            val candidate = upgradedStream
            if (candidate == null) {
                Log.i("MusicPlayer", "[STREAM UPGRADE] No upgrade stream found for '${track.title}' after retries")
                return
            }

            // A candidate the player rejects ends the task before anything is cached.
            if (!player.isWorthSwapping(currentStream, candidate)) {
                Log.i(
                    "MusicPlayer",
                    "[STREAM UPGRADE] Stream for '${track.title}' not worth swapping (codec=${candidate.audioCodec})"
                )
                return
            }

            currentCoroutineContext().ensureActive()
            if (generation != player.playRequestGeneration.get()) return

            // Falls back from the candidate's duration to the track's, then to one the player
            // already knows. It is stored under the candidate key, the media id key and the track.
            val durationMs = candidate.durationMs ?: track.durationMs ?: player.findKnownDuration(track)
            if (durationMs != null) {
                player.rememberKnownDuration(candidate.cacheKey, durationMs)
                player.rememberKnownDuration(mediaIdKey(track), durationMs)
                player.rememberTrackDuration(track, durationMs)
            }

            // Registered and cached before the audition, so the failure path below has entries to
            // remove.
            player.registerPreparedStream(candidate)
            player.cacheCurrentTrackStream(candidate)
            player.logStreamEvent("stream-upgrade-cached", candidate, 0)

            // The position is read on the main thread for this generation and media id. A negative
            // value ends the task.
            val probePosition = withContext(Dispatchers.Main.immediate) {
                player.readCurrentPosition(generation, expectedMediaId, track)
            }
            if (probePosition < 0L) return

            val initialAuditionPassed = player.auditionStream(
                track = track,
                candidate = candidate,
                probePositionMs = probePosition,
                durationMs = durationMs,
                generation = generation
            )

            var selectedCandidate = candidate
            var auditionPassed = initialAuditionPassed
            // Only a candidate with codec "DOLBY ATMOS" gets a second try. A losslessQuality of 28
            // becomes 27, and any other value is kept.
            if (!auditionPassed && candidate.audioCodec == "DOLBY ATMOS") {
                Log.w("MusicPlayer", "[STREAM UPGRADE] Immersive audition failed for '${track.title}'; trying stereo fallback via hot-swap")
                val fallbackMisc = misc.copy(
                    losslessQuality = if (misc.losslessQuality == 28) 27 else misc.losslessQuality
                )
                // Resolved directly, without the duration filter or exclusions. Any failure gives
                // null, which skips the fallback.
                val stereoFallback = runCatching {
                    player.resolveLosslessTrackAudioStream(
                        track = track,
                        misc = fallbackMisc,
                        excludedVideoIds = emptySet(),
                        expectedTrackDurationSec = trackDurationSec
                    )
                }.getOrNull()
                if (stereoFallback != null && player.isWorthSwapping(currentStream, stereoFallback)) {
                    // Uses the fallback's own duration if known, otherwise the one worked out for
                    // the first candidate.
                    val fallbackDurationMs = stereoFallback.durationMs ?: durationMs
                    player.registerPreparedStream(stereoFallback)
                    player.cacheCurrentTrackStream(stereoFallback)
                    if (player.auditionStream(
                            track = track,
                            candidate = stereoFallback,
                            probePositionMs = probePosition,
                            durationMs = fallbackDurationMs,
                            generation = generation
                        )
                    ) {
                        // Only a passed fallback audition replaces the candidate. If it fails, the
                        // first candidate stays selected.
                        selectedCandidate = stereoFallback
                        auditionPassed = true
                    }
                }
            }

            if (!auditionPassed) {
                Log.w(
                    "MusicPlayer",
                    "[STREAM UPGRADE] Audition failed for '${track.title}'; retaining active stream without interruption"
                )
                // Each removal is wrapped on its own, so a failure in the first still lets the
                // second run.
                runCatching { player.preparedStreams.remove(selectedCandidate.cacheKey) }
                runCatching { player.mediaCache.removeResource(selectedCandidate.cacheKey) }
                return
            }

            currentCoroutineContext().ensureActive()
            // Rechecked after the audition's suspension, so a newer play request never gets
            // swapped into.
            if (generation != player.playRequestGeneration.get()) return

            // The swap runs on the main thread and again gets the generation and media id, so the
            // player can check them at swap time.
            withContext(Dispatchers.Main.immediate) {
                player.hotSwapStream(
                    generation = generation,
                    expectedMediaId = expectedMediaId,
                    track = track,
                    swapCandidate = selectedCandidate
                )
            }
        } catch (cancelled: CancellationException) {
            // Cancellation ends the upgrade work silently.
        } catch (t: Throwable) {
            Log.w("MusicPlayer", "[STREAM UPGRADE] Exception upgrading '${track.title}': ${t.message}")
        }
    }
}

/**
 * Resolves upgrade candidates until one's length is within [severeMismatchThresholdSec] of the
 * track's: a mismatching one (another recording, a live cut) is reported and its address
 * excluded from the next resolve. Gives up when nothing more is found or an address repeats.
 */
internal suspend fun <T : Any> selectDurationCompatibleUpgrade(
    expectedTrackDurationSec: Int?,
    severeMismatchThresholdSec: Int,
    streamUrlOf: (T) -> String,
    durationSecOf: (T) -> Int?,
    onSevereMismatch: (T) -> Unit,
    resolveCandidate: suspend (excludedVideoIds: Set<String>) -> T?,
): T? {
    // One insertion-ordered set grows across iterations and is passed to every resolve call.
    val excluded = linkedSetOf<String>()
    while (true) {
        // The resolver running out of candidates ends the search with null.
        val candidate = resolveCandidate(excluded) ?: return null
        val candidateSec = durationSecOf(candidate)
        // An unknown duration on either side accepts the candidate without comparison.
        if (expectedTrackDurationSec == null || candidateSec == null ||
            kotlin.math.abs(candidateSec - expectedTrackDurationSec) <= severeMismatchThresholdSec
        ) return candidate
        onSevereMismatch(candidate)
        // A URL already excluded means the resolver repeated itself. Returning null stops an
        // endless loop.
        if (!excluded.add(streamUrlOf(candidate))) return null
    }
}
