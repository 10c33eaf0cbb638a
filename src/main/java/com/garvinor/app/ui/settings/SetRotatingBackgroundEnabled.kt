/*
 * Function object that passes each Boolean it receives straight to
 * SettingsViewModel.setRotatingBackgroundEnabled.
 */
package com.garvinor.app.ui.settings

internal class SetRotatingBackgroundEnabled(private val receiver: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        receiver.setRotatingBackgroundEnabled(value)
    }
}
