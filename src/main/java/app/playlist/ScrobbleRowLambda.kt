/*
 * Composable wrapper that passes its id, callbacks, view model and colors unchanged to
 * ScrobbleRow.
 */
package app.playlist

import androidx.compose.runtime.Composable

@Composable
private fun ScrobbleRowLambda(
    id: Long,
    onDismiss: () -> Unit,
    onSelect: (String) -> Unit,
    viewModel: PlaylistExportViewModel,
    colors: LfmColors,
) {
    ScrobbleRow(id, onDismiss, onSelect, viewModel, colors)
}
