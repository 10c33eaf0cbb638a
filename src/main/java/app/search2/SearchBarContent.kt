/*
 * Draws the decoration around the search text field as a full-width pill-shaped row with a glass
 * effect. The row holds a search icon, a placeholder while the field is empty, the text field
 * itself and a clear button once text is entered. Query text and active tab are read from
 * queryState on every composition, so the placeholder, icon tint and clear button follow them.
 * Clearing goes through the view model.
 */
package app.search2

import K5.GlassModifiers
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import b7.getSearchIcon
import app.search3.ImportSource

class SearchBarContent(
    val enabled: Boolean,
    val containerColor: Color,
    border: n0.G_2,
    val viewModel: SearchViewModel,
    val queryState: State<SearchUiState>,
) : (@Composable () -> Unit, Composer, Int) -> Unit {
    /**
     * Brush used for the 1 dp outline drawn along the circle shape.
     */
    val border: Brush = border

    override fun invoke(innerTextField: @Composable () -> Unit, composer: Composer, intValue: Int) {
        // Fills in the flag bits for innerTextField (mask 14) when the caller left them unset: 4
        // if the composer reports it changed, otherwise 2.
        val intValue2: Int = if ((intValue and 14) == 0) {
            intValue or (if (composer.changed(innerTextField)) 4 else 2)
        } else {
            intValue
        }
        // The body is skipped only when the masked flags equal 18, meaning no input changed, and
        // the composer is currently skipping.
        if ((intValue2 and 91) != 18 || !composer.skipping) {
            val shape = CircleShape
            // The glass modifier wraps the clipped full-width modifier before background, border
            // and padding are added, so all of them share the circle shape.
            Row(
                modifier = GlassModifiers.glassLocal(
                    Modifier.fillMaxWidth().clip(shape),
                    shape,
                    enabled,
                ).background(containerColor, RectangleShape)
                    .border(1.dp, border, shape)
                    .padding(horizontal = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The tint shows whether a query is active: primary while text is present,
                // otherwise onSurfaceVariant at 70% alpha.
                Icon(
                    getSearchIcon(),
                    null,
                    Modifier.size(20.dp),
                    if (queryState.value.query.length > 0) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f)
                    },
                )
                Spacer(Modifier.width(10.dp))
                Box(Modifier.weight(1f)) {
                    // The placeholder appears only for an empty query. The USERS tab gets the
                    // users wording, and every other tab gets the YouTube Music wording.
                    if (queryState.value.query.length == 0) {
                        Text(
                            text = if (queryState.value.tab == ImportSource.USERS) {
                                "Search Last.fm users…"
                            } else {
                                "Search YouTube Music…"
                            },
                            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.74f),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    // Called after the placeholder so the text field is drawn above it in the Box.
                    innerTextField()
                }
                // The clear button exists only while the query is non-empty, and tapping it calls
                // clearQuery on the view model.
                if (queryState.value.query.length > 0) {
                    IconButton(
                        onClick = viewModel::clearQuery,
                        modifier = Modifier.size(28.dp),
                        content = SearchScreenLambdas.clearButtonIcon,
                    )
                }
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
