/*
 * Function object that passes each Boolean it receives to SettingsViewModel.setLiquidGlass.
 */
package com.garvinor.app.ui.settings

internal class SetLiquidGlass(private val receiver: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        receiver.setLiquidGlass(value)
    }
}
