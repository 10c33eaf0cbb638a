/*
 * Forwards a no-argument call to the view model's dismissDeleteScrobbleAuthRequired method.
 */
package com.garvinor.app.ui.playlist

internal class DismissDeleteScrobbleAuthRequiredAction(
    private val viewModel: PlaylistViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.dismissDeleteScrobbleAuthRequired()
    }
}
