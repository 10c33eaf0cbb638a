/*
 * Holds every TrackCard argument together with its changed and defaults masks, so Compose can
 * replay the call as a composer-and-flags function whenever the scope is invalidated.
 */
package app.trackstats

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

// Restarts TrackCard with the same arguments when its scope is invalidated
class TrackCardLambda2(
    val icon: ImageVector,
    val title: String,
    val subtitle: String,
    val isHighlighted: Boolean,
    val style: TrackCardStyle,
    val onClick: (() -> Unit)?,
    val modifier: Modifier,
    val avatarColor: Color,
    val avatarContentColor: Color,
    val trailingContent: (@Composable () -> Unit)?,
    val changed: Int,
    val defaults: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // The low changed bit forces the rerun and the incoming flags are ignored; the argument
        // order must match TrackCard's parameters.
        TrackCard(
            icon, title, subtitle, isHighlighted, style, onClick, modifier, avatarColor, avatarContentColor,
            trailingContent, composer, updateChangedFlags(changed or 1), defaults
        )
    }
}
