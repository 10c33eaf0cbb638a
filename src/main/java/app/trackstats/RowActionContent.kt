/*
 * Renders a row action entry. Kind 0 refreshes cover art, and any other kind removes the row from
 * the playlist, styled as destructive.
 */
package app.trackstats

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import icons.Collections2
import menu.MenuItem
import vectors.removeIcon

class RowActionContent(
    val onPrimary: () -> Unit,
    val onSecondary: () -> Unit,
    val kind: Int,
) : @Composable (MenuPosition) -> Unit {
    @Composable
    override fun invoke(pos: MenuPosition) {
        when (kind) {
            // remember keeps one ActionLambda across recompositions until either callback changes.
            // Its last argument, 0 or 1, matches this branch.
            0 -> MenuItem(Collections2.refreshIcon(), "Refresh Cover Art", position = pos, onClick = remember(onPrimary, onSecondary) { ActionLambda(onPrimary, onSecondary, 0) })
            else -> MenuItem(removeIcon(), "Remove from Playlist", destructive = true, position = pos, onClick = remember(onPrimary, onSecondary) { ActionLambda(onPrimary, onSecondary, 1) })
        }
    }
}
