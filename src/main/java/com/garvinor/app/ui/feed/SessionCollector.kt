/*
 * For each connection and username pair, resets the feed UI state from the cache and starts a new
 * feed load.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.feed.FeedData
import com.garvinor.app.data.ytmusic.YtConnection
import kotlinx.coroutines.flow.FlowCollector

internal class SessionCollector(
    private val viewModel: FeedViewModel
) : FlowCollector<Pair<YtConnection, String>> {
    override suspend fun emit(value: Pair<YtConnection, String>) {
        val connection = value.first

        // The earlier feed job is cancelled before the state is reset and a new load starts.
        viewModel.feedJob?.cancel()

        val cached = viewModel.repository.cachedFeed
        // Loading shows only when nothing is cached; cached data appears at once without the flag.
        val isInitial = cached == null

        val data = cached ?: FeedData(
            ytConnected = connection.isConnected,
            ytAccountName = if (connection.isConnected) connection.accountName else null
        )

        viewModel._uiState.value = FeedUiState(
            feedData = data,
            isLoading = isInitial
        )

        viewModel.loadFeed()
    }
}
