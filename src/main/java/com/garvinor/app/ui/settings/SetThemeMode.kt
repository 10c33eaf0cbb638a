/*
 * Function object that passes the ThemeMode value it receives unchanged to
 * SettingsViewModel.setThemeMode.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.ThemeMode

internal class SetThemeMode(private val receiver: SettingsViewModel) : (ThemeMode) -> Unit {
    override fun invoke(value: ThemeMode) {
        receiver.setThemeMode(value)
    }
}
