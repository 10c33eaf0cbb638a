/*
 * Exposes the view model's delete-confirm dismissal as a plain zero-argument callback.
 */
package com.garvinor.app.ui.playlist

internal class DismissDeleteConfirmAction(
    private val viewModel: PlaylistViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.dismissDeleteConfirm()
}
