/*
 * Submits at most one scrobble for a track once its play time reaches the threshold. Every 3
 * seconds it checks that scrobbling is on and the holder is still current with the same session
 * key, and it sums the time played. Once the total reaches the threshold, it claims submittedKey,
 * sends the scrobble, logs the outcome and, on success while the track still plays, asks the
 * service to mark it scrobbled.
 */
package app.scrobble

import android.os.SystemClock
import android.util.Log
import com.garvinor.app.data.repository.ScrobbleRepository.Result.Failed
import com.garvinor.app.data.repository.ScrobbleRepository.Result.NoSessionKey
import com.garvinor.app.data.repository.ScrobbleRepository.Result.Success
import com.garvinor.app.service.MediaScrobbleListenerService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Waits until the track has played for [thresholdMs], counting the
 * accumulated time plus the time since [SessionHolder.resumedAt] (measured
 * with [SystemClock.elapsedRealtime]), then submits the scrobble.
 */
class ScrobbleTimer(
    private val service: MediaScrobbleListenerService,
    private val trackState: SessionHolder,
    private val sessionKey: String,
    private val trackTitle: String,
    private val thresholdMs: Long,
    private val artist: String,
    private val album: String,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The scrobble is sent up to about 3 seconds after the threshold is crossed, because
        // checks run only every 3 seconds.
        delay(3000L)
        while (true) {
            if (!service.scrobblingEnabled || !service.isCurrentTrack(trackState)) return
            if (trackState.sessionKey != sessionKey) {
                service.logger().log("\"$trackTitle\" changed/stopped before reaching its ${thresholdMs / 1000}s threshold — not scrobbled")
                return
            }
            val resumedAt = trackState.resumedAt
            // While paused, resumedAt is null, so only accumulated time counts. For example, 20000
            // ms accumulated plus 15000 ms since resuming gives 35000, which meets a 30000
            // threshold.
            val liveMs = if (resumedAt != null) SystemClock.elapsedRealtime() - resumedAt else 0L
            if (trackState.accumulatedMs + liveMs >= thresholdMs) {
                if (trackState.submittedKey == sessionKey) return
                // The key is claimed before the network call, so another timer for this session
                // returns at the previous check.
                trackState.submittedKey = sessionKey
                service.logger().log("Threshold reached for \"$trackTitle\" — submitting scrobble…")
                runCatching {
                    service.scrobbleRepository.scrobble(artist, trackTitle, album, trackState.timestamp)
                }.onSuccess { result ->
                    service.logger().log(
                        when (result) {
                            Success -> "Scrobble SUCCEEDED for \"$trackTitle\""
                            NoSessionKey -> "Scrobble FAILED for \"$trackTitle\": no session key — sign out and sign in again with Connect with Last.fm"
                            is Failed -> "Scrobble FAILED for \"$trackTitle\": ${result.message}"
                        }
                    )
                    // A failure or a changed, paused or non-current track is only logged and never
                    // marked.
                    if (result == Success &&
                        trackState.sessionKey == sessionKey &&
                        trackState.resumedAt != null &&
                        service.isCurrentTrack(trackState)
                    ) {
                        service.markScrobbled(sessionKey, artist, trackTitle, album, nowPlayingEnabled = true)
                    }
                }.onFailure {
                    service.logger().log("Scrobble THREW for \"$trackTitle\": ${it.message}")
                    Log.w("MediaScrobbleListener", "scrobble failed", it)
                }
                // After one attempt the timer ends whatever the outcome, and nothing here retries
                // it.
                return
            }
            delay(3000L)
        }
    }
}
