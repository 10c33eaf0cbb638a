package com.garvinor.app.ui.playlist

/**
 * Cancels the pending delete confirmation without deleting.
 */
private class DismissDeleteConfirmAction(
    private val viewModel: PlaylistViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.dismissDeleteConfirm()
    }
}
