/*
 * Plays the held track through the view model, labelled with the "Fresh Finds" source.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.music.YouTubeMusicTrack

internal class PlayFreshFind(
    private val viewModel: FeedViewModel,
    private val track: YouTubeMusicTrack,
) : () -> Unit {
    override fun invoke() {
        viewModel.playTrack(track, "Fresh Finds")
    }
}
