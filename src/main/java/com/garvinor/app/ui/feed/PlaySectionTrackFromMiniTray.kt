/*
 * Serves as the mini tray's play action for a section track; it plays the track labelled with the
 * section's title, read when invoked.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.feed.FeedSectionData
import com.garvinor.app.data.music.YouTubeMusicTrack

internal class PlaySectionTrackFromMiniTray(
    private val viewModel: FeedViewModel,
    private val track: YouTubeMusicTrack,
    private val section: FeedSectionData<YouTubeMusicTrack>,
) : () -> Unit {
    override fun invoke() {
        viewModel.playTrack(track, section.title)
    }
}
