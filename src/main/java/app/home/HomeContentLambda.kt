/*
 * Shows one of three composables picked by itemType, casting the loosely typed constructor values
 * to the types that branch needs. Type 0 calls ProfileDialog, 1 calls ConfirmDialog, and any other
 * value calls CheckboxImpl. A tag paired with values of the wrong types fails with a
 * ClassCastException during composition.
 */
package app.home

import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.CheckboxImpl
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.state.ToggleableState
import components.ConfirmDialog

/**
 * Composable content chosen by [itemType]; [title], [message] and [onConfirm]
 * hold the values that the chosen content takes.
 */
internal class HomeContentLambda(
    private val itemType: Int,
    private val title: Any,
    private val message: Any,
    private val yesLabel: Boolean,
    private val onConfirm: Any
) {

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (itemType) {
            0 -> {
                ProfileDialog(title as String, yesLabel, onConfirm as () -> Unit, message as HomeViewModel)
            }
            1 -> {
                ConfirmDialog(title as String, message as String, yesLabel, onConfirm as () -> Unit)
            }
            else -> {
                // Here title carries the toggle state, onConfirm the modifier and message the
                // colors.
                CheckboxImpl(yesLabel, title as ToggleableState, onConfirm as Modifier, message as CheckboxColors)
            }
        }
    }
}
