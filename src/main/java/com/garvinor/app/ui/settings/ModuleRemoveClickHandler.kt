/*
 * Click callback that removes one module through the view model, by its manifest id.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.plugin.InstalledProviderModule

internal class ModuleRemoveClickHandler(
    private val viewModel: ModulesViewModel,
    private val module: InstalledProviderModule,
) : () -> Unit {
    override fun invoke() = viewModel.remove(module.manifest.id)
}
