/*
 * Opens the mini tray for a track by writing its details into the shared state. The tray's play
 * action plays the track under the "Fresh Finds" label, while the tray itself shows "Home" as its
 * source.
 */
package com.garvinor.app.ui.feed

import androidx.compose.runtime.MutableState
import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.ui.common.TrackMiniTrayData

internal class FreshFindMiniTray(
    private val track: YouTubeMusicTrack,
    private val viewModel: FeedViewModel,
    private val miniTrayTrack: MutableState<TrackMiniTrayData?>,
) : () -> Unit {
    override fun invoke() {
        miniTrayTrack.value =
            TrackMiniTrayData(
                title = track.title,
                artist = track.artist,
                album = track.album,
                artworkUrl = track.artworkUrl,
                videoId = track.videoId.ifBlank { null },
                sourceLabel = "Home",
                onPlay = PlayFreshFindFromMiniTray(viewModel, track),
            )
    }
}
