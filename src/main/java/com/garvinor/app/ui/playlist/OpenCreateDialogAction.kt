package com.garvinor.app.ui.playlist

/**
 * Opens the create-playlist dialog through the view model.
 */
private class OpenCreateDialogAction(
    private val viewModel: PlaylistViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.openCreateDialog()
    }
}
