package com.garvinor.app.ui.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

/**
 * Maps each upstream state to its [RowsKey] via [nowPlayingChartRowsKey].
 */
class HomeViewModelMappedFlow(
    private val source: Flow<RecentTracksUiState>,
) : Flow<RowsKey> {
    /**
     * Mapping happens lazily per collection, so each collector gets its own run of the upstream
     * source.
     */
    override suspend fun collect(collector: FlowCollector<RowsKey>) {
        source.map { it.nowPlayingChartRowsKey() }.collect(collector)
    }
}
