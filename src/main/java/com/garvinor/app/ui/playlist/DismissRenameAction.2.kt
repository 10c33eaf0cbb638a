package com.garvinor.app.ui.playlist

/**
 * Closes the rename dialog through the view model.
 */
private class DismissRenameAction(
    private val viewModel: PlaylistViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.dismissRename()
    }
}
