/*
 * Binds one playlist so that invoking opens the view model's export sheet for that playlist's id.
 */
package com.garvinor.app.ui.playlist

import com.garvinor.app.data.playlist.SavedPlaylist

internal class OpenExportSheetAction(
    private val viewModel: PlaylistViewModel,
    private val playlist: SavedPlaylist,
) : () -> Unit {
    override fun invoke() {
        viewModel.openExportSheet(playlist.id)
    }
}
