/*
 * Click callback that passes one addon's id to the view model's testAddon.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.HttpAddonConfig

internal class AddonTestClickHandler(
    private val viewModel: ModulesViewModel,
    private val addon: HttpAddonConfig,
) : () -> Unit {
    override fun invoke() = viewModel.testAddon(addon.id)
}
