/*
 * Pushes one snapshot of track text, artwork and the now-playing flag to the widget through
 * WidgetUpdater. Every value except the source package is fixed when the job is built.
 */
package app.scrobble

import android.graphics.Bitmap
import android.util.Log
import com.garvinor.app.service.MediaScrobbleListenerService
import com.garvinor.app.widget.WidgetUpdater
import kotlinx.coroutines.CoroutineScope

/**
 * sourcePackage comes from the track state's controller package, not from the service.
 */
class WidgetPublishJob(
    private val service: MediaScrobbleListenerService,
    private val title: String,
    private val artist: String,
    private val album: String,
    private val albumArtist: String,
    private val trackState: SessionHolder,
    private val artwork: Bitmap?,
    private val nowPlaying: Boolean,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        runCatching {
            // The package is read from the holder's controller at publish time. Any exception is
            // logged and dropped rather than raised in the running coroutine.
            WidgetUpdater.publish(
                context = service.applicationContext,
                title = title,
                artist = artist,
                album = album,
                albumArtist = albumArtist,
                sourcePackage = trackState.controller.packageName,
                artwork = artwork,
                nowPlaying = nowPlaying,
            )
        }.onFailure {
            Log.w("MediaScrobbleListener", "widget publish failed", it)
        }
    }
}
