/*
 * Maps each upstream MiscSettings value to an AlbumSortOption via its downloadAlbumSort id and
 * forwards it downstream.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.MiscSettings
import kotlinx.coroutines.flow.FlowCollector

class DownloadsViewModelAlbumSortCollector<T>(
    private val collector: FlowCollector<AlbumSortOption>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any value that is not MiscSettings throws ClassCastException here.
        val settings = value as MiscSettings
        val option = AlbumSortOption.fromId(settings.downloadAlbumSort)
        collector.emit(option)
    }
}
