/*
 * A function object that forwards each search query string to onSearchQueryChange on the view
 * model.
 */
package com.garvinor.app.ui.settings

class SettingsSearchQueryChange(private val viewModel: SettingsViewModel) : (String) -> Unit {
    override fun invoke(query: String) = viewModel.onSearchQueryChange(query)
}
