/*
 * Does the same guarded custom-playlist refresh as the list collector, triggered by bare Unit
 * signals instead.
 */
package com.garvinor.app.ui.player

import kotlinx.coroutines.flow.FlowCollector

internal class CustomPlaylistsUnitCollector(
    private val viewModel: PlayerViewModel,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        if (viewModel.customPlaylistsLoaded) viewModel.refreshCustomPlaylists()
    }
}
