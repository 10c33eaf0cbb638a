/*
 * Builds the confirm button for the rename or create dialog. It pairs a PlaylistTitleAction with a
 * label and enables the button only while titleState holds non-blank text.
 */
package app.playlist

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

fun PlaylistTitleDialogLambda(
    caseIndex: Int,
    viewModel: PlaylistViewModel,
    titleState: MutableState<*>,
): @Composable () -> Unit = {
    when (caseIndex) {
        0 -> {
            TextButton(
                onClick = PlaylistTitleAction(0, viewModel, titleState),
                enabled = !(titleState.value as String).isBlank(),
                content = SortOrder.confirmRenameLabel,
            )
        }

        1 -> {
            TextButton(
                onClick = PlaylistTitleAction(1, viewModel, titleState),
                enabled = !(titleState.value as String).isBlank(),
                content = ComposableLambdas.confirmRenameLabel,
            )
        }

        else -> {
            // Passing 6 sends the click to PlaylistTitleAction's fallback branch, which creates a
            // playlist. This button reuses the same non-blank check.
            TextButton(
                onClick = PlaylistTitleAction(6, viewModel, titleState),
                enabled = !(titleState.value as String).isBlank(),
                content = ComposableLambdas.confirmCreateLabel,
            )
        }
    }
}
