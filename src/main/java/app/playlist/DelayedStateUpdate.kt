/*
 * Waits three seconds, then clears isMessageVisible, retrying compare-and-set until no concurrent
 * state change intervenes.
 */
package app.playlist

import kotlinx.coroutines.delay

private suspend fun delayedStateUpdate(viewModel: PlaylistViewModel) {
    delay(3000L)
    while (true) {
        val old = viewModel.uiState.value
        if (viewModel.uiState.compareAndSet(old, old.copy(isMessageVisible = false))) break
    }
}
