/*
 * Wraps the view model's delete confirmation as a no-argument callback for UI handlers.
 */
package com.garvinor.app.ui.playlist

internal class ConfirmDeleteAction(
    private val viewModel: PlaylistViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.confirmDelete()
    }
}
