/*
 * A function object that passes an API key and secret pair to saveApiCredentials on the view
 * model.
 */
package com.garvinor.app.ui.settings

class SaveApiCredentials(private val viewModel: SettingsViewModel) : (String, String) -> Unit {
    override fun invoke(apiKey: String, apiSecret: String) = viewModel.saveApiCredentials(apiKey, apiSecret)
}
