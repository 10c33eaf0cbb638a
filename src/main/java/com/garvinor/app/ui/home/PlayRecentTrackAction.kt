/*
 * Plays the recent-tracks queue from a fixed index. The list is read from uiState at click time,
 * not when the action is built.
 */
package com.garvinor.app.ui.home

import androidx.compose.runtime.State

internal class PlayRecentTrackAction(
    private val viewModel: FriendProfileViewModel,
    private val index: Int,
    private val uiState: State<FriendProfileUiState>,
) : () -> Unit {
    override fun invoke() {
        viewModel.playQueue(uiState.value.recentTracks, index)
    }
}
