/*
 * Sends the current track's metadata, artwork and playing state to the widget through
 * WidgetUpdater, with the service as context.
 */
package app.playback2

import com.garvinor.app.R
import com.garvinor.app.playback.MusicPlaybackService
import com.garvinor.app.playback.MusicPlayerState
import com.garvinor.app.playback.PlayableTrack
import com.garvinor.app.widget.WidgetUpdater

class WidgetUpdateAction(
    val service: MusicPlaybackService,
    val track: PlayableTrack,
    val widgetState: MusicPlayerState
) {

    suspend operator fun invoke() {
        // The source label is the playback_source_youtube string for every track, and the playing
        // flag comes from widgetState rather than the service.
        WidgetUpdater.publish(
            context = service,
            title = track.title,
            artist = track.artist,
            album = track.album,
            sourceLabel = service.getString(R.string.playback_source_youtube),
            sourcePackage = service.packageName,
            artwork = service.artworkBitmap,
            nowPlaying = widgetState.isPlaying
        )
        return
    }
}
