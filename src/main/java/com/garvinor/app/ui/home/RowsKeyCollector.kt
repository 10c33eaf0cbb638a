/*
 * Narrows each full UI state to a RowsKey that holds only the fields copied below and passes it on
 * to the wrapped collector.
 */
package com.garvinor.app.ui.home

import kotlinx.coroutines.flow.FlowCollector

internal class RowsKeyCollector(
    private val collector: FlowCollector<RowsKey>,
) : FlowCollector<HomeUiState> {
    override suspend fun emit(state: HomeUiState) {
        // State fields that are not copied here are left out of the key.
        collector.emit(
            RowsKey(
                allTracks = state.allTracks,
                sortMode = state.sortMode,
                nowPlaying = state.nowPlaying,
                topTracksOverall = state.topTracksOverall,
                topTracks7Days = state.topTracks7Days,
                topTracks30Days = state.topTracks30Days,
                topArtists = state.topArtists,
                topAlbums = state.topAlbums,
            )
        )
    }
}
