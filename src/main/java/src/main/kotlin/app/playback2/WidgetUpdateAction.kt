package app.playback2

import com.garvinor.app.R
import com.garvinor.app.playback.MusicPlaybackService
import com.garvinor.app.playback.PlayableTrack
import com.garvinor.app.widget.WidgetUpdater

class WidgetUpdateAction(
    val service: MusicPlaybackService,
    val track: PlayableTrack,
    val widgetState: MusicPlayerState
) {

    suspend operator fun invoke() {
        // The source label is always the YouTube string resource, whatever the track. The playing
        // flag comes from the passed widget state.
        WidgetUpdater.publish(
            context = service,
            trackTitle = track.title,
            artist = track.artist,
            album = track.album,
            sourceLabel = service.getString(R.string.playback_source_youtube),
            packageName = service.packageName,
            bitmap = service.artworkBitmap,
            playing = widgetState.isPlaying
        )
        return
    }
}
