/*
 * Sends one now-playing update and, only on a retryable failure, tries once more 12 seconds later.
 * The retry is skipped if the current session key has moved on, scrobbling or now-playing was
 * switched off, or no held session with this key is playing.
 */
package app.scrobble

import android.util.Log
import com.garvinor.app.data.repository.ScrobbleRepository
import com.garvinor.app.service.MediaScrobbleListenerService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class NowPlayingSender(
    private val service: MediaScrobbleListenerService,
    private val sessionKey: String,
    private val artist: String,
    private val track: String,
    private val album: String,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // A thrown exception becomes null, which is not Failed, so only a returned retryable
        // Failed result can lead to the retry.
        val first = runCatching {
            service.scrobbleRepository.updateNowPlaying(artist, track, album)
        }.onFailure {
            Log.w("MediaScrobbleListener", "updateNowPlaying failed", it)
        }.getOrNull()

        // Retry once, later, only for a retryable error on a session that is still current and playing.
        if (first !is ScrobbleRepository.Result.Failed || !first.retryable) return
        if (service.currentSessionKey != sessionKey) return

        delay(12000L)
        if (!service.scrobblingEnabled || !service.nowPlayingEnabled) return
        // This is checked again after the wait because the track may have changed during the 12
        // seconds.
        if (service.currentSessionKey != sessionKey) return
        // A non-null resumedAt means the session is playing, so the retry needs a playing holder
        // with this key.
        if (service.sessions.values.none { it.sessionKey == sessionKey && it.resumedAt != null }) {
            return
        }

        runCatching {
            service.scrobbleRepository.updateNowPlaying(artist, track, album)
        }.onFailure {
            Log.w("MediaScrobbleListener", "updateNowPlaying retry failed", it)
        }
    }
}
