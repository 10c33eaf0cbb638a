/*
 * Rebuilds a HomeUiState that carries only the key's fields and computes its visible rows on the
 * Default dispatcher, then publishes them to the view model's rows.
 */
package com.garvinor.app.ui.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RowsLoader(
    private val model: HomeViewModel,
) : suspend (RowsKey) -> Unit {
    override suspend fun invoke(key: RowsKey) {
        val computed = withContext(Dispatchers.Default) {
            HomeUiState(
                allTracks = key.allTracks,
                sortMode = key.sortMode,
                nowPlaying = key.nowPlaying,
                topTracksOverall = key.topTracksOverall,
                topTracks7Days = key.topTracks7Days,
                topTracks30Days = key.topTracks30Days,
                topArtists = key.topArtists,
                topAlbums = key.topAlbums,
            ).visibleRows()
        }
        // The result is written after withContext returns, back on the caller's dispatcher.
        model._rows.value = computed
    }
}
