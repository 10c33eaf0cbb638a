/*
 * Turns each settings emission into the two canvas flags, as a cold flow that subscribes to
 * upstream anew for every collector.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.data.local.MiscSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Pairs every [MiscSettings] emission into a
 * `(canvasEnabled, canvasOverCellular)` tuple.
 */
class CanvasSettingsFlow(
    private val upstream: Flow<MiscSettings>,
) : Flow<Pair<Boolean, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Pair<Boolean, Boolean>>) {
        // Every upstream value is forwarded, so an unchanged pair is emitted again when other
        // settings change.
        upstream.collect { settings ->
            collector.emit(settings.canvasEnabled to settings.canvasOverCellular)
        }
    }
}
