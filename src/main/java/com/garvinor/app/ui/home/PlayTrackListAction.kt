/*
 * Asks the view model to play the list given at construction as a queue, starting at the stored
 * index.
 */
package com.garvinor.app.ui.home

import com.garvinor.app.data.repository.HomeTrack

internal class PlayTrackListAction(
    private val viewModel: FriendProfileViewModel,
    private val tracks: List<HomeTrack>,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.playQueue(tracks, index)
    }
}
