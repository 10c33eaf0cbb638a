/*
 * Exposes the view model's rename dismissal as a plain zero-argument callback.
 */
package com.garvinor.app.ui.playlist

internal class DismissRenameAction(
    private val viewModel: PlaylistViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.dismissRename()
}
