/*
 * Draws one of five stats fragments picked by branch, and reads count and extra differently for
 * each: a small count with a caption, a large Scrobbles total with an action button, a
 * StatsActions row wired to a controller, a regenerate-playlist label, or a sized icon glyph.
 * extra is cast to the type each branch expects, so a caller must pair the branch with the
 * matching type or the cast throws at composition.
 */
package app.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.actions.StatsActionButton
import app.controller.StatsController
import app.icon.IconGlyph
import app.playlist.PlaylistUiState
import app.theme.AppShapes
import app.widgets.StatsActions

class StatsPanelContent(
    val branch: Int,
    val count: Long,
    val extra: Any?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (branch) {
            0 -> Column(
                modifier = Modifier.padding(vertical = 10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The shown number comes from animatedCount, not from count directly. Zero or
                // negative values show a dash placeholder, and otherwise %,d adds the default
                // locale's grouping separators, so 1234567 becomes 1,234,567 in an English locale.
                val shown = animatedCount(count)
                val text = if (shown <= 0L) "\u2014" else String.format("%,d", shown)
                Text(
                    text = text,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    text = extra as String,
                    color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.75f),
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            // The count column sits at Center and the 46dp button at CenterEnd inside the same
            // Box, so the number is centered across the full width, not just the space left of the
            // button.
            1 -> Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 18.dp, vertical = 16.dp),
            ) {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    val shown = animatedCount(count)
                    val text = if (shown <= 0L) "\u2014" else String.format("%,d", shown)
                    Text(
                        text = text,
                        color = MaterialTheme.colorScheme.onPrimaryContainer,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.displaySmall,
                    )
                    Text(
                        text = "Scrobbles",
                        color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.75f),
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
                // Branch 1 needs extra to be a no-argument callback, which the action button calls
                // on click.
                val onAction = extra as () -> Unit
                Surface(
                    modifier = Modifier
                        .size(46.dp)
                        .align(Alignment.CenterEnd),
                    shape = AppShapes.actionButton,
                    color = MaterialTheme.colorScheme.primary,
                ) {
                    StatsActionButton(onClick = onAction)
                }
            }
            2 -> {
                // Branch 2 needs extra to be a StatsController. The two lambdas call the
                // controller only when clicked, not during composition.
                val controller = extra as StatsController
                StatsActions(
                    count,
                    { controller.onPrimaryAction() },
                    { controller.onSecondaryAction() },
                )
            }
            3 -> {
                // Branch 3 reads the PlaylistUiState held in the State passed as extra, so this
                // text recomposes when that state changes. count is treated as a playlist id, and
                // the label shows the in-progress wording only when it equals regeneratingId.
                val regeneratingId = (extra as State<PlaylistUiState>).value.regeneratingId
                Text(
                    text = if (regeneratingId == count) {
                        "Regenerating…"
                    } else {
                        "Regenerate playlist"
                    },
                )
            }
            else -> {
                // count holds a packed DpSize here; this constant is its unspecified value
                if (count != 9205357640488583168L) {
                    // The upper 32 bits hold the width's float bits and the lower 32 hold the
                    // height's. For example, 48f above and 24f below give a minimum of 48dp by
                    // 24dp, with the glyph top-centered.
                    val minWidth = Float.fromBits((count shr 32).toInt()).dp
                    val minHeight = Float.fromBits(count.toInt()).dp
                    Box(
                        modifier = (extra as Modifier).requiredSizeIn(minWidth = minWidth, minHeight = minHeight),
                        contentAlignment = Alignment.TopCenter,
                    ) {
                        IconGlyph()
                    }
                } else {
                    // With no packed size, the modifier goes straight to IconGlyph and no Box
                    // wraps it.
                    IconGlyph(extra as Modifier)
                }
            }
        }
    }
}
