/*
 * Opens the mini tray for a track from a feed section by writing its details into the shared
 * state. The tray shows "Home" as its source, while its play action reports the section's title as
 * the playback source.
 */
package com.garvinor.app.ui.feed

import androidx.compose.runtime.MutableState
import com.garvinor.app.data.feed.FeedSectionData
import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.ui.common.TrackMiniTrayData

internal class SectionTrackMiniTray(
    private val track: YouTubeMusicTrack,
    private val viewModel: FeedViewModel,
    private val section: FeedSectionData<YouTubeMusicTrack>,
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
                onPlay = PlaySectionTrackFromMiniTray(viewModel, track, section),
            )
    }
}
