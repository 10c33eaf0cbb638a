package com.garvinor.app.ui.playlist

/**
 * Closes the prompt shown when deleting a scrobble needs authorization.
 */
private class DismissDeleteScrobbleAuthRequiredAction(
    private val viewModel: PlaylistViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.dismissDeleteScrobbleAuthRequired()
    }
}
