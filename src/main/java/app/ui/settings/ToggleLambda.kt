/*
 * Plays a long-press haptic, then asks onToggle for the opposite state. For example, enabled false
 * calls onToggle(true).
 */
package app.ui.settings

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

class ToggleLambda(
    private val trigger: HapticFeedback,
    private val onToggle: (Boolean) -> Unit,
    private val enabled: Boolean,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        trigger.performHapticFeedback(HapticFeedbackType.LongPress)
        val b = !enabled
        onToggle(b)
    }
}
