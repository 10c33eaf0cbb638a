/*
 * Holds a library screen's state as a nullable flow, which only the private mutable copy can
 * change. It also has a helper that turns past timestamps into relative labels such as "3 hrs ago"
 * or a short date.
 */
package app.trackstats

import androidx.lifecycle.ViewModel
import app.lastfm.LastFmApi
import app.media.DownloadManager
import app.playlist3.InnerTubeClient
import app.prefs.SessionPreferences
import com.garvinor.app.data.local.db.DownloadedTrackDao
import com.garvinor.app.data.qobuz.QobuzMusicApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LibraryViewModel(
    private val qobuzMusicApi: QobuzMusicApi,
    private val innerTube: InnerTubeClient,
    private val downloadedTrackDao: DownloadedTrackDao,
    private val downloadManager: DownloadManager,
    private val lastFmApi: LastFmApi,
    private val sessionPreferences: SessionPreferences,
) : ViewModel() {

    /**
     * A lenient parser that skips JSON fields with no matching property instead of failing.
     */
    private val json = Json { ignoreUnknownKeys = true }

    private val _state = MutableStateFlow<Any?>(null)
    val state: StateFlow<Any?> = _state.asStateFlow()

    // Turns a past timestamp into a short relative label; older entries fall back to a date.
    private fun formatTimeAgo(timestamp: Long): String {
        val elapsed = System.currentTimeMillis() - timestamp
        // A timestamp later than the current clock gives a negative gap, which is shown as now.
        if (elapsed < 0L) return "Just now"
        // Integer division truncates: 125,000 ms gives 2 minutes and "2 min ago", while 119,999 ms
        // gives 1 and "Just now".
        val minutes = elapsed / 1000 / 60
        val hours = minutes / 60
        val days = hours / 24
        return when {
            minutes < 2L -> "Just now"
            minutes < 60L -> "$minutes min ago"
            hours == 1L -> "1 hour ago"
            hours < 24L -> "$hours hrs ago"
            days == 1L -> "Yesterday"
            days < 7L -> "$days days ago"
            // Weeks truncate as well, so 20 days gives "2w ago"; from day 30 on, a calendar date
            // is shown.
            days < 30L -> "${days / 7}w ago"
            // A formatter is built on each call with the default locale; under a year it shows
            // month and day, otherwise month and year.
            days < 365L -> SimpleDateFormat("MMM d", Locale.getDefault()).format(Date(timestamp))
            else -> SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(Date(timestamp))
        }
    }
}
