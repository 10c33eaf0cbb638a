/*
 * A function object that passes the flag to setDiscordPresenceEnabled on the view model.
 */
package com.garvinor.app.ui.settings

class SetDiscordPresenceEnabled(private val viewModel: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = viewModel.setDiscordPresenceEnabled(enabled)
}
