/*
 * Binds one playlist so that invoking the callback asks the view model to make it local by id.
 */
package com.garvinor.app.ui.playlist

import com.garvinor.app.data.playlist.SavedPlaylist

internal class MakeLocalAction(
    private val viewModel: PlaylistViewModel,
    private val playlist: SavedPlaylist,
) : () -> Unit {
    override fun invoke() {
        viewModel.makeLocal(playlist.id)
    }
}
