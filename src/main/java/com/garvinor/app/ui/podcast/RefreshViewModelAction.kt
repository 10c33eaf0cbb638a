/*
 * An action that calls refresh on the held view model each time it runs.
 */
package com.garvinor.app.ui.podcast

internal class RefreshViewModelAction(
    private val receiver: PodcastsViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.refresh()
    }
}
