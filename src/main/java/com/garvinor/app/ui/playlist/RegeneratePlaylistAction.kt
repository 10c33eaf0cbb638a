/*
 * Asks the view model to regenerate one playlist by id, then passes the Long that the view model
 * hands back in its callback on to onOpenPlaylist.
 */
package com.garvinor.app.ui.playlist

import com.garvinor.app.data.playlist.SavedPlaylist

internal class RegeneratePlaylistAction(
    private val viewModel: PlaylistViewModel,
    private val playlist: SavedPlaylist,
    private val onOpenPlaylist: (Long) -> Unit,
) : () -> Unit {
    override fun invoke() {
        viewModel.regenerate(playlist.id) { onOpenPlaylist(it) }
    }
}
