/*
 * Plays a track through the view model, using the section's title as the source label; the title
 * is read when the callback is invoked.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.feed.FeedSectionData
import com.garvinor.app.data.music.YouTubeMusicTrack

internal class PlaySectionTrack(
    private val viewModel: FeedViewModel,
    private val track: YouTubeMusicTrack,
    private val section: FeedSectionData<YouTubeMusicTrack>,
) : () -> Unit {
    override fun invoke() {
        viewModel.playTrack(track, section.title)
    }
}
