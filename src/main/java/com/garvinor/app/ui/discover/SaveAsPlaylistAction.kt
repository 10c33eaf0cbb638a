/*
 * Wraps DiscoverViewModel.saveAsPlaylist as a no-argument function to pass as a callback.
 */
package com.garvinor.app.ui.discover

internal class SaveAsPlaylistAction(private val viewModel: DiscoverViewModel) : () -> Unit {
    override fun invoke() = viewModel.saveAsPlaylist()
}
