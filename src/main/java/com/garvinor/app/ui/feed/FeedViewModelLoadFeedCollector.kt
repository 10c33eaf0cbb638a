/*
 * Calls the view model's loadFeed on every emission, whatever the Boolean value is.
 */
package com.garvinor.app.ui.feed

import kotlinx.coroutines.flow.FlowCollector

internal class FeedViewModelLoadFeedCollector(
    private val viewModel: FeedViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel.loadFeed()
    }
}
