/*
 * Waits three seconds, then asks the view model to reset its message.
 */
package app.playlist

import kotlinx.coroutines.delay

private suspend fun delayedMessageReset(viewModel: PlaylistViewModel) {
    delay(3000L)
    viewModel.resetMessage()
}
