/*
 * Binds one playlist so that invoking starts the view model's rename request for its id.
 */
package com.garvinor.app.ui.playlist

import com.garvinor.app.data.playlist.SavedPlaylist

internal class RequestRenameAction(
    private val viewModel: PlaylistViewModel,
    private val playlist: SavedPlaylist,
) : () -> Unit {
    override fun invoke() {
        viewModel.requestRename(playlist.id)
    }
}
