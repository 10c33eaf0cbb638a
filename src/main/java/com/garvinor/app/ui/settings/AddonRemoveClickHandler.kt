/*
 * Click callback that asks the view model to remove one addon by its id.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.HttpAddonConfig

internal class AddonRemoveClickHandler(
    private val viewModel: ModulesViewModel,
    private val addon: HttpAddonConfig,
) : () -> Unit {
    override fun invoke() = viewModel.removeAddon(addon.id)
}
