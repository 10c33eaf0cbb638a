/*
 * Passes each Boolean it receives straight to viewModel.setEnabled.
 */
package com.garvinor.app.ui.settings.autoeq

internal class EnabledSetter(private val viewModel: AutoEqViewModel) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        viewModel.setEnabled(it)
    }
}
