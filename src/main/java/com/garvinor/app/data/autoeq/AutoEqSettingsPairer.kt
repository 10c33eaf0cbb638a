package com.garvinor.app.data.autoeq

// Pairs each "AutoEQ on" value with the resolved settings
internal class AutoEqSettingsPairer {
    /**
     * The settings come straight from the state; enabled is passed through unchanged.
     */
    operator fun invoke(enabled: Boolean, state: AutoEqState): Pair<Boolean, PeqSettings> =
        enabled to state.settings
}
