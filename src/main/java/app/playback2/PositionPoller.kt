/*
 * Runs an endless polling loop that copies the player's position, buffered position, duration and
 * sleep-timer countdown into the controller's state flow, and pauses playback when the sleep timer
 * runs out. It also watches buffering for stalls. The first 25-second stall without progress
 * spends the single retry, reloading the item through PlaybackPlaybackSource if it has no playback
 * URL; a later one publishes an error and calls checkTrackFailure. State writes use compareAndSet
 * retry loops so fields set elsewhere are kept. The loop ends only when its coroutine is
 * cancelled.
 */
package app.playback2

import android.os.SystemClock
import androidx.media3.common.Player
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

/** Position poller (60 ms while playing, else 500 ms). Pushes position/duration into state and detects stalled buffering. */
class PositionPoller(private val controller: PlaybackController) {
    suspend fun run() {
        // Elapsed-realtime of the last notification refresh; starting at 0 lets the first changed
        // tick refresh it.
        var lastOverlayRefresh = 0L
            while (true) {
                val cur = controller.mutableState.value
                val playerLazy = controller.playerLazy
                // There is nothing to poll before a track is set or the player exists, and
                // checking the lazy avoids creating the player here.
                if (cur.track == null || !playerLazy.isInitialized()) {
                    delay(500)
                    continue
                }

                // Sleep timer expiry
                val sx = controller.sleepTimerEndsAt;
                // Milliseconds left on the sleep timer, or null when no timer is set.
                val timeSinceSeek = sx?.let { it - SystemClock.elapsedRealtime() }
                if (timeSinceSeek != null &&
                    timeSinceSeek <= 0) {
                    controller.sleepTimerEndsAt = null
                    controller.player.pause()
                }

                // Uses the player's duration when it reports a positive value, otherwise the
                // duration already in state.
                val knownContentPosition = (controller.player.duration.takeIf { it > 0 } ?: cur.durationMs)
                var pos = controller.player.currentPosition.coerceAtLeast(0L)
                // For example, a reported position of 185000 against a 180000 duration is shown as
                // 180000; with no known duration only negatives are clamped.
                if (knownContentPosition > 0L) pos = pos.coerceIn(0L, knownContentPosition)
                val bufPos = controller.player.bufferedPosition.coerceAtLeast(0L)
                // The remaining sleep time published to state is never negative, and null when
                // there is no timer.
                val pendingSeek = timeSinceSeek?.coerceAtLeast(0L)

                // Stall detection while buffering
                if (controller.player.playWhenReady && controller.player.playbackState == Player.STATE_BUFFERING) {
                    val playedId = controller.player.currentMediaItem?.mediaId
                    if (playedId != null) {
                        // A resolve for this item is pending; not a stall
                        if (controller.pendingResolves.containsKey(playedId)) {
                            controller.stallStartedAt = 0L
                        } else {
                            val nowS = SystemClock.elapsedRealtime()
                            // Tracking restarts on a new media id, on forward movement of position
                            // or buffer, or when idle (0), so only a full 25 seconds without
                            // progress counts as a stall.
                            if (controller.stallMediaId != playedId || pos > controller.stallPositionMs ||
                                bufPos > controller.stallBufferedMs || controller.stallStartedAt == 0L) {
                                // New item or progress: restart stall tracking
                                if (controller.stallMediaId != playedId) controller.resetStallTracking(playedId)
                                controller.stallStartedAt = nowS
                                controller.stallPositionMs = pos
                                controller.stallBufferedMs = bufPos
                            } else if (nowS - controller.stallStartedAt >= 25000) {
                                // While a resolve job is running nothing is done and
                                // stallStartedAt is left as is, so the check repeats on the next
                                // tick.
                                val resolveInFlight = controller.resolveJob?.isActive == true
                                if (!resolveInFlight) {
                                    // Restarting the window gives the reload or error path another
                                    // 25 seconds before this branch acts again.
                                    controller.stallStartedAt = nowS
                                    // For example, if the item is stuck at 12000 ms for 25 s,
                                    // retries go from 0 to 1 and the item may be reloaded; if it
                                    // stays stuck for another 25 s, the error branch runs.
                                    if (controller.stallRetries < 1) {
                                        controller.stallRetries++
                                        val curIdx = controller.player.currentMediaItemIndex
                                        val item = controller.player.currentMediaItem
                                        if (item != null) {
                                            val track = TrackMapper.toPlayableTrack(item)
                                            // Reload only items that carry no playback URL and sit
                                            // at a real queue index.
                                            if (track.getPlaybackUrl() == null && curIdx != -1) {
                                                // Remember where to resume after reloading
                                                val resumePos = controller.player.currentPosition.coerceAtLeast(0L)
                                                val queuedSource = item.localConfiguration
                                                val sha = queuedSource?.customCacheKey
                                                // Source metadata comes from the cache-key lookup;
                                                // without it the flag falls back to the key prefix,
                                                // then to the current state.
                                                val m = if (queuedSource != null && sha != null) {
                                                    controller.sourcesByCacheKey[sha]
                                                } else {
                                                    null
                                                }
                                                val isQobuz = if (m != null) {
                                                    m.isQobuz
                                                } else if (sha != null) {
                                                    sha.startsWith("qobuz:")
                                                } else {
                                                    controller.mutableState.value.isQobuz
                                                }
                                                val rawId = m?.remoteTrack
                                                val stableId = rawId?.id
                                                // Prefers the remote track id from the cached
                                                // source, else the track's video id.
                                                val targetId = stableId ?: track.getVideoId()
                                                if (isQobuz) controller.qobuzBypassMediaIds.add(playedId)
                                                // Cancelling the load job and stopping the player
                                                // come before the launch, and the new job is stored
                                                // in resolveJob so the in-flight check above sees
                                                // it.
                                                controller.loadJob?.cancel(null)
                                                controller.player.stop()
                                                controller.resolveJob = controller.scope.launch(Dispatchers.Main.immediate) {
                                                    PlaybackPlaybackSource(
                                                        controller,
                                                        curIdx,
                                                        playedId,
                                                        track,
                                                        isQobuz,
                                                        targetId,
                                                        m,
                                                        resumePos,
                                                    ).run()
                                                }
                                            }
                                        }
                                    } else {
                                        // Retries compareAndSet on a freshly read state until it
                                        // succeeds, so only the playing, loading and error fields
                                        // change.
                                        while (true) {
                                            val old = controller.mutableState.value
                                            if (
                                                controller.mutableState.compareAndSet(
                                                    old,
                                                    old.copy(
                                                        isPlaying = false,
                                                        isLoading = false,
                                                        error = "Playback stalled",
                                                    ),
                                                )
                                            ) break
                                        }
                                        controller.checkTrackFailure(
                                            controller.player.currentMediaItemIndex,
                                            controller.playGeneration.get(),
                                            playedId,
                                        )
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // When not buffering with intent to play, the stall timer is cleared so a
                    // later buffering period starts a new window.
                    controller.stallStartedAt = 0L
                }
                // Volume is written back only when it differs by more than 0.008, skipping tiny
                // writes on each tick.
                val display = controller.fadeVolume(pos, knownContentPosition)

                val positionChanged = abs(controller.player.volume - display) > 0.008f;
                if (positionChanged) controller.player.volume = display

                val shown = controller.mutableState.value
                // Always true while playing, so the position is republished on every 60 ms tick;
                // when paused, only real changes are written.
                val displayChanged = controller.player.isPlaying ||
                        shown.contentPositionMs != pos ||
                        shown.bufferedPositionMs != bufPos ||
                        shown.durationMs != knownContentPosition ||
                        shown.sleepTimerRemainingMs != pendingSeek

                if (displayChanged) {
                    // The same retry as above, copying only the polled fields onto the latest
                    // state.
                    while (true) {
                        val old = controller.mutableState.value
                        val next = old.copy(
                            contentPositionMs = pos,
                            bufferedPositionMs = bufPos,
                            durationMs = knownContentPosition,
                            sleepTimerRemainingMs = pendingSeek,
                        )
                        if (controller.mutableState.compareAndSet(old, next)) break
                    }
                    val nw = SystemClock.elapsedRealtime()
                    // Limits notification refreshes to one per 2000 ms.
                    if (nw - lastOverlayRefresh >= 2000) {
                        lastOverlayRefresh = nw
                        controller.refreshNotification()
                    }
                }

                // Re-reads state and player for the next interval: 60 ms while a track is playing,
                // 500 ms otherwise.
                delay(if (controller.mutableState.value.track != null && playerLazy.isInitialized() &&
                    controller.player.isPlaying
                    ) 60 else 500)
            }
        }
}
