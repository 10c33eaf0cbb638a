package app.scrobble

import android.graphics.Bitmap
import android.media.session.MediaController
import kotlinx.coroutines.Job

/**
 * What the listener knows of one other app's media session: the track it shows ([sessionKey],
 * "artist|title"), how long that track has played, and the pending scrobble.
 */
class SessionHolder(val controller: MediaController) {
    var sessionKey = ""
    /** Played time before the last pause; the running stretch counts from [resumedAt]. */
    var accumulatedMs = 0L
    /** SystemClock.elapsedRealtime() of the last start, null while not playing. */
    var resumedAt: Long? = null
    /** The key already submitted as a scrobble, so one listen is submitted once. */
    var submittedKey = ""
    /** When the listen began, in Unix seconds. */
    var timestamp = 0L
    var artworkUrl: String? = null
    var artwork: Bitmap? = null
    var pendingJob: Job? = null
    /** The service's callback on [controller], taken off when the session goes. */
    var callback: MediaController.Callback? = null
}
