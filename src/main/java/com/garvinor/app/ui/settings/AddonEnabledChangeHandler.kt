/*
 * Switch callback that passes the new checked value to toggleAddon for one addon, identified by
 * its id.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.HttpAddonConfig

internal class AddonEnabledChangeHandler(
    private val viewModel: ModulesViewModel,
    private val addon: HttpAddonConfig,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = viewModel.toggleAddon(addon.id, enabled)
}
