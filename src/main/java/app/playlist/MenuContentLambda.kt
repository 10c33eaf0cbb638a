/*
 * Builds header controls: a create button and a circular button that toggles a dropdown whose four
 * entries each run a PlaylistTitleAction. The dropdown's open flag lives in one MutableState
 * shared by the toggle, the dismiss handler and every entry's action. The header branch re-creates
 * this class with kind 0 inside the DropdownMenu to supply the entries.
 */
package app.playlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Kind 0 renders the dropdown menu items, any other kind renders the header actions.
private class MenuContentLambda(
    private val viewModel: PlaylistViewModel,
    private val expandedState: MutableState<Boolean>,
    private val kind: Int
) {
    /**
     * The scope argument is never read; it only lets the dropdown's content block pass its
     * receiver through.
     */
    @Composable
    operator fun invoke(scope: Any) {
        when (kind) {
            0 -> {
                // The four entries pass the shared state with PlaylistTitleAction kinds 2, 3, 4
                // and 5 in order.
                DropdownMenuItem(text = ComposableLambdas.firstMenuItemText, onClick = PlaylistTitleAction(viewModel, expandedState, 2))
                DropdownMenuItem(text = ComposableLambdas.secondMenuItemText, onClick = PlaylistTitleAction(viewModel, expandedState, 3))
                DropdownMenuItem(text = ComposableLambdas.thirdMenuItemText, onClick = PlaylistTitleAction(viewModel, expandedState, 4))
                DropdownMenuItem(text = ComposableLambdas.fourthMenuItemText, onClick = PlaylistTitleAction(viewModel, expandedState, 5))
            }
            else -> {
                // The bound reference calls openCreateDialog on the same view model at each tap.
                IconButton(
                    onClick = viewModel::openCreateDialog,
                    modifier = Modifier.size(40.dp),
                    content = ComposableLambdas.createButtonIcon
                )
                Box(contentAlignment = Alignment.Center) {
                    // Tapping flips the shared flag, so a second tap on the button closes an open
                    // menu.
                    Surface(
                        onClick = { expandedState.value = !expandedState.value },
                        modifier = Modifier.heightIn(min = 34.dp),
                        shape = CircleShape,
                        color = MaterialTheme.colorScheme.surface,
                        tonalElevation = 1.dp,
                        content = ComposableLambdas.menuButtonContent
                    )
                    // Visibility follows the shared flag; a dismiss request, such as tapping
                    // outside, sets it false.
                    DropdownMenu(
                        expanded = expandedState.value,
                        onDismissRequest = { expandedState.value = false },
                        modifier = Modifier.padding(vertical = 4.dp),
                        shape = RoundedCornerShape(22),
                        containerColor = MaterialTheme.colorScheme.surfaceContainer,
                        tonalElevation = 4.dp,
                        shadowElevation = 10.dp
                    ) {
                        // A kind 0 instance with the same view model and state emits the entries
                        // in the menu's scope.
                        MenuContentLambda(viewModel, expandedState, 0)(this)
                    }
                }
            }
        }
    }
}
