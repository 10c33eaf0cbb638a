/*
 * A Boolean callback that passes each value to the view model's
 * setLyricsRotatingBackgroundEnabled.
 */
package com.garvinor.app.ui.settings

internal class SetLyricsRotatingBackgroundEnabled(
    private val viewModel: SettingsViewModel,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        viewModel.setLyricsRotatingBackgroundEnabled(value)
    }
}
