/*
 * A function object that passes the flag to setSpotifyCanvasEnabled on the view model.
 */
package com.garvinor.app.ui.settings

class SetSpotifyCanvasEnabled(private val viewModel: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = viewModel.setSpotifyCanvasEnabled(enabled)
}
