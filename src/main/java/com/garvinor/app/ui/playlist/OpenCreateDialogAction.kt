/*
 * Forwards a no-argument click to the view model's openCreateDialog method.
 */
package com.garvinor.app.ui.playlist

internal class OpenCreateDialogAction(
    private val viewModel: PlaylistViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.openCreateDialog()
    }
}
