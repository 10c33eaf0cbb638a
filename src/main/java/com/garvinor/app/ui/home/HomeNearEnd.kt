/*
 * Starts observing the list scroll position and asks the view model for the next page once the
 * list is near its end.
 */
package com.garvinor.app.ui.home

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun observeNearEnd(
    listState: LazyListState,
    viewModel: HomeViewModel,
) = snapshotFlowNearEnd(listState) { viewModel.loadNextPage() }
