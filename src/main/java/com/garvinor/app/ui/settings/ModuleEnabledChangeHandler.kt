/*
 * Switch callback that forwards the new value to setEnabled, keyed by the module's manifest id.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.plugin.InstalledProviderModule

internal class ModuleEnabledChangeHandler(
    private val viewModel: ModulesViewModel,
    private val module: InstalledProviderModule,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = viewModel.setEnabled(module.manifest.id, enabled)
}
