/*
 * Passes an Int unchanged to setCrossfadeSeconds, with no range check of its own.
 */
package com.garvinor.app.ui.settings

internal class SetCrossfadeSeconds(private val receiver: SettingsViewModel) : (Int) -> Unit {
    override fun invoke(value: Int) {
        receiver.setCrossfadeSeconds(value)
    }
}
