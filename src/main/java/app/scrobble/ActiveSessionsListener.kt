/*
 * Forwards every change in the set of active media sessions to the service. A null list from the
 * system is passed on as empty.
 */
package app.scrobble

import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.util.Log
import com.garvinor.app.service.MediaScrobbleListenerService

class ActiveSessionsListener(
    private val service: MediaScrobbleListenerService,
) : MediaSessionManager.OnActiveSessionsChangedListener {
    override fun onActiveSessionsChanged(controllers: List<MediaController>?) {
        runCatching {
            // Any exception from binding is logged here and not rethrown into the session
            // manager's callback.
            service.bindControllers(controllers.orEmpty())
        }.onFailure {
            Log.w("MediaScrobbleListener", "bindControllers (session change) failed", it)
        }
    }
}
