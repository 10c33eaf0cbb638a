package com.garvinor.app.ui.settings

/**
 * Boolean callback bound to the liquid glass setter.
 */
private class SetLiquidGlass(private val receiver: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        receiver.setLiquidGlass(value)
    }
}
