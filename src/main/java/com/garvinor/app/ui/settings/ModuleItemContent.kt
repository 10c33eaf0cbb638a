/*
 * Draws one module row of a lazy list from the module at the given index, wiring its toggle and
 * remove callbacks to the view model.
 */
package com.garvinor.app.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.garvinor.app.data.plugin.InstalledProviderModule

internal class ModuleItemContent(
    private val items: List<InstalledProviderModule>,
    private val viewModel: ModulesViewModel,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val module = items[index]
        ModuleRow(
            module = module,
            onToggle = remember(viewModel, module) { ModuleEnabledChangeHandler(viewModel, module) },
            onRemove = remember(viewModel, module) { ModuleRemoveClickHandler(viewModel, module) },
        )
    }
}
