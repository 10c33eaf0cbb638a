/*
 * Renders one of two list rows, chosen by a fixed kind. One is a saved playlist row with a name, a
 * status line and a display-only checkbox. The other is an audio quality option with a circular
 * marker, a label and a description. Both rows read the selected and canAdd flags, but kind 1 uses
 * canAdd only to pick colors once the option is selected. Colors and type styles come from the
 * current MaterialTheme.
 */
package app.player.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.player.ui.ContentLambda
import app.importer.SavedPlaylist
import app.prefs.AudioQuality

// kind 0 shows a saved playlist with a checkbox, kind 1 an audio quality option
internal class LikeDetailsContent private constructor(
    private val kind: Int,
    private val selected: Boolean,
    private val canAdd: Boolean,
    private val item: Any,
) : Function2<Composer, Int, Unit> {

    /**
     * The two overloads are told apart by parameter order: here canAdd is second and the playlist
     * third.
     */
    constructor(selected: Boolean, canAdd: Boolean, item: SavedPlaylist) : this(0, selected, canAdd, item)

    /**
     * Here the quality comes second and canAdd third, yet both values land in the same fields as
     * the other overload.
     */
    constructor(selected: Boolean, item: AudioQuality, canAdd: Boolean) : this(1, selected, canAdd, item)

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // If the change bits show unchanged input and the composer is skipping, the row is
                // left as already drawn.
                if ((changed and 0xB) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Row(
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // weight(1f) gives the text column all the width the checkbox leaves, so a
                        // long name ellipsizes on one line rather than pushing the checkbox out.
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = (item as SavedPlaylist).name,
                                fontWeight = FontWeight.Medium,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.bodyLarge,
                            )
                            Text(
                                text = if (canAdd) "Add another copy" else "Already liked",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        // With onCheckedChange null the checkbox only shows selected and takes no
                        // taps itself; when canAdd is false it is drawn disabled.
                        Checkbox(
                            checked = selected,
                            onCheckedChange = null,
                            enabled = canAdd,
                        )
                    }
                }
            }
            else -> {
                if ((changed and 0xB) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 14.dp),
                        horizontalArrangement = Arrangement.spacedBy(14.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        val containerColor = if (selected) {
                            MaterialTheme.colorScheme.primary
                        } else {
                            MaterialTheme.colorScheme.surfaceDim
                        }
                        // The 24dp circle's inner content comes from ContentLambda given the same
                        // selected flag, and rememberComposableLambda keeps that lambda across
                        // recompositions.
                        Surface(
                            modifier = Modifier.size(24.dp),
                            shape = CircleShape,
                            color = containerColor,
                            content = rememberComposableLambda(1335954548, true, ContentLambda(selected, 9)),
                        )
                        Column(modifier = Modifier.weight(1f)) {
                            val quality = item as AudioQuality
                            val colorScheme = MaterialTheme.colorScheme
                            // The label is onPrimaryContainer when selected and canAdd, primary
                            // when selected without canAdd, and onSurface when unselected whatever
                            // canAdd is; the font weight depends only on selected.
                            Text(
                                text = quality.label,
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
                                color = if (selected && canAdd) {
                                    colorScheme.onPrimaryContainer
                                } else if (selected) {
                                    colorScheme.primary
                                } else {
                                    colorScheme.onSurface
                                },
                            )
                            // The description uses onPrimaryContainer at 78% alpha only when
                            // selected and canAdd are both true; the other three combinations use
                            // onSurfaceVariant.
                            Text(
                                text = quality.description,
                                style = MaterialTheme.typography.bodySmall,
                                color = if (selected && canAdd) {
                                    colorScheme.onPrimaryContainer.copy(alpha = 0.78f)
                                } else {
                                    colorScheme.onSurfaceVariant
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}
