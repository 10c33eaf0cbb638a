/*
 * Maps each upstream MiscSettings value to a SongSortOption via its downloadSongSort id and
 * forwards it downstream.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.MiscSettings
import kotlinx.coroutines.flow.FlowCollector

class DownloadsViewModelSongSortCollector<T>(
    private val collector: FlowCollector<SongSortOption>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any value that is not MiscSettings throws ClassCastException here.
        val settings = value as MiscSettings
        val option = SongSortOption.fromId(settings.downloadSongSort)
        collector.emit(option)
    }
}
