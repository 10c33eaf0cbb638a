/*
 * Wraps viewModel.retryLyrics() as a no-argument callback that holds the view model.
 */
package com.garvinor.app.ui.player

internal class RetryLyricsAction(
    private val viewModel: PlayerViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.retryLyrics()
    }
}
