/*
 * Plays a track through the view model with the section's title as its source label, read at the
 * moment of the call.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.feed.FeedSectionData
import com.garvinor.app.data.music.YouTubeMusicTrack

internal class PlaySectionTrackAlt(
    private val viewModel: FeedViewModel,
    private val track: YouTubeMusicTrack,
    private val section: FeedSectionData<YouTubeMusicTrack>,
) : () -> Unit {
    override fun invoke() {
        viewModel.playTrack(track, section.title)
    }
}
