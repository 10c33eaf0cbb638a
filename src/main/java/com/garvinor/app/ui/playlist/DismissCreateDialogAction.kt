/*
 * Adapts closing the create dialog on the view model into a plain callback.
 */
package com.garvinor.app.ui.playlist

internal class DismissCreateDialogAction(
    private val viewModel: PlaylistViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.dismissCreateDialog()
    }
}
