package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.EqualizerSettings
import kotlinx.coroutines.flow.FlowCollector

// Mirror EQ settings into the view model's immediate EQ fields.
internal class EqualizerSettingsCollector(
    private val viewModel: SettingsViewModel,
) : FlowCollector<EqualizerSettings> {
    override suspend fun emit(value: EqualizerSettings) {
        viewModel.immediateEqEnabled = value.enabled
        // The gains are copied into a new FloatArray, so later edits to the immediate gains do not
        // touch the emitted settings.
        viewModel.immediateEqGains = value.gainsDb.toFloatArray()
    }
}
