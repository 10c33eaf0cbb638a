/*
 * Captures one playlist and, when invoked, asks the view model to download it by its id.
 */
package com.garvinor.app.ui.playlist

import com.garvinor.app.data.playlist.SavedPlaylist

internal class DownloadPlaylistAction(
    private val viewModel: PlaylistViewModel,
    private val playlist: SavedPlaylist,
) : () -> Unit {
    override fun invoke() {
        viewModel.downloadPlaylist(playlist.id)
    }
}
