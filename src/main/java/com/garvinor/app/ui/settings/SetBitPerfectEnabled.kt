/*
 * A function object that passes the bit-perfect flag to setBitPerfectEnabled on the view model.
 */
package com.garvinor.app.ui.settings

class SetBitPerfectEnabled(private val viewModel: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = viewModel.setBitPerfectEnabled(enabled)
}
