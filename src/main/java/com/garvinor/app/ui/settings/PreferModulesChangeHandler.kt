/*
 * Switch callback that passes the new value to the view model's setPreferModules.
 */
package com.garvinor.app.ui.settings

internal class PreferModulesChangeHandler(
    private val receiver: ModulesViewModel,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        receiver.setPreferModules(enabled)
    }
}
