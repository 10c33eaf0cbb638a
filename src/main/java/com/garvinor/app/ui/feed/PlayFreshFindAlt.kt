/*
 * Plays the held track through the view model under the "Fresh Finds" source label.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.music.YouTubeMusicTrack

internal class PlayFreshFindAlt(
    private val viewModel: FeedViewModel,
    private val track: YouTubeMusicTrack,
) : () -> Unit {
    override fun invoke() {
        viewModel.playTrack(track, "Fresh Finds")
    }
}
