/*
 * A function object that passes the flag to setSpotifySyncLikedSongsEnabled on the view model.
 */
package com.garvinor.app.ui.settings

class SetSpotifySyncLikedSongsEnabled(private val viewModel: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = viewModel.setSpotifySyncLikedSongsEnabled(enabled)
}
