/*
 * Maps each upstream MiscSettings value to an ArtistSortOption via its downloadArtistSort id and
 * forwards it downstream.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.MiscSettings
import kotlinx.coroutines.flow.FlowCollector

class DownloadsViewModelArtistSortCollector<T>(
    private val collector: FlowCollector<ArtistSortOption>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any value that is not MiscSettings throws ClassCastException here.
        val settings = value as MiscSettings
        val option = ArtistSortOption.fromId(settings.downloadArtistSort)
        collector.emit(option)
    }
}
