/*
 * Serves as the mini tray's play action for a fresh find; it plays the track under "Fresh Finds".
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.music.YouTubeMusicTrack

internal class PlayFreshFindFromMiniTray(
    private val viewModel: FeedViewModel,
    private val track: YouTubeMusicTrack,
) : () -> Unit {
    override fun invoke() {
        viewModel.playTrack(track, "Fresh Finds")
    }
}
