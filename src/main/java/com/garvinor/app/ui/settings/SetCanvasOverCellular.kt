/*
 * A Boolean callback that passes each value to the view model's setCanvasOverCellular.
 */
package com.garvinor.app.ui.settings

internal class SetCanvasOverCellular(
    private val viewModel: SettingsViewModel,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        viewModel.setCanvasOverCellular(value)
    }
}
