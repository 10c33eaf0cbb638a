/*
 * A function object that passes the flag to setPodcastsEnabled on the view model.
 */
package com.garvinor.app.ui.settings

class SetPodcastsEnabled(private val viewModel: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        viewModel.setPodcastsEnabled(enabled)
    }
}
