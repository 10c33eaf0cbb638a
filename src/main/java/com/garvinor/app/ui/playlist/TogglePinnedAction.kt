/*
 * Binds one playlist so that invoking flips its pinned state through the view model by id.
 */
package com.garvinor.app.ui.playlist

import com.garvinor.app.data.playlist.SavedPlaylist

internal class TogglePinnedAction(
    private val viewModel: PlaylistViewModel,
    private val playlist: SavedPlaylist,
) : () -> Unit {
    override fun invoke() {
        viewModel.togglePinned(playlist.id)
    }
}
