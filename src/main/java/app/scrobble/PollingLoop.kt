/*
 * Sleeps, then asks the service to poll its sessions, repeating until the coroutine is cancelled.
 */
package app.scrobble

import com.garvinor.app.service.MediaScrobbleListenerService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Polls the service's media sessions every 4 seconds, forever.
 */
class PollingLoop(
    private val service: MediaScrobbleListenerService,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        while (true) {
            // The wait comes first, so the first poll runs 4 seconds after start.
            delay(4000L)
            service.pollSessions()
        }
    }
}
