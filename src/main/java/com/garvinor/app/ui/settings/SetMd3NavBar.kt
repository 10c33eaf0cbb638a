/*
 * Function object that passes each Boolean it receives to SettingsViewModel.setMd3NavBar.
 */
package com.garvinor.app.ui.settings

internal class SetMd3NavBar(private val receiver: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        receiver.setMd3NavBar(value)
    }
}
