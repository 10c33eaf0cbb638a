/*
 * Wraps a SettingsViewModel as a no-argument callback that calls its openColorWheel method.
 */
package com.garvinor.app.ui.settings

internal class OpenColorWheel(private val receiver: SettingsViewModel) : () -> Unit {
    override fun invoke() = receiver.openColorWheel()
}
