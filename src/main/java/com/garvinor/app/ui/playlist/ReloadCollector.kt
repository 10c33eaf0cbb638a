/*
 * Reloads the playlist view model's state on every emitted signal and ignores the value.
 */
package com.garvinor.app.ui.playlist

import kotlinx.coroutines.flow.FlowCollector

internal class ReloadCollector(
    private val viewModel: PlaylistViewModel,
) : FlowCollector<Unit> {
    override suspend fun emit(unit: Unit) {
        viewModel.load()
    }
}
