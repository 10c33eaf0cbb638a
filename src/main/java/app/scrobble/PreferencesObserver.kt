/*
 * Feeds each emitted settings value to the service's refreshState. The collect call suspends until
 * the flow ends or the coroutine is cancelled.
 */
package app.scrobble

import com.garvinor.app.service.MediaScrobbleListenerService
import kotlinx.coroutines.CoroutineScope

class PreferencesObserver(
    private val service: MediaScrobbleListenerService,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        service.scrobblerPreferences.settings.collect { service.refreshState(it) }
    }
}
