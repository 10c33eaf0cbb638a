/*
 * Passes each Boolean it receives straight to viewModel.setAutoPerDevice.
 */
package com.garvinor.app.ui.settings.autoeq

internal class AutoPerDeviceSetter(private val viewModel: AutoEqViewModel) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        viewModel.setAutoPerDevice(it)
    }
}
