/*
 * Renders Delegate with the accent preset's hex value, whatever the kind or visible argument.
 */
package app.ui.settings

import androidx.compose.runtime.Composable

class SettingsComposable(
    private val owner: AccentPreset,
    private val kind: Int
) {
    @Composable
    operator fun invoke(visible: Boolean) {
        when (kind) {
            0 -> Delegate(owner.hex)
            else -> Delegate(owner.hex)
        }
    }
}
