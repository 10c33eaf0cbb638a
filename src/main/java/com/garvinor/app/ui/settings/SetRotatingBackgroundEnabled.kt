package com.garvinor.app.ui.settings

/**
 * Boolean callback bound to the rotating background setter.
 */
private class SetRotatingBackgroundEnabled(private val receiver: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        receiver.setRotatingBackgroundEnabled(value)
    }
}
