/*
 * Collapses the expanded player and resets the tab to NOW_PLAYING for every MixSeed the flow
 * emits. The seed's contents are not read.
 */
package com.garvinor.app.ui.player

import androidx.compose.runtime.MutableState

// ── PlayerHost: mixSeed collector ──
internal class MixSeedCollector(
    private val expanded: MutableState<Boolean>,
    private val currentTab: MutableState<FullPlayerTab>,
) : kotlinx.coroutines.flow.FlowCollector<com.garvinor.app.ui.generate.MixSeed> {
    override suspend fun emit(value: com.garvinor.app.ui.generate.MixSeed) {
        expanded.value = false
        currentTab.value = FullPlayerTab.NOW_PLAYING
    }
}
