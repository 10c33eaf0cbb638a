/*
 * Lays out one selectable card row: caller-supplied leading content, a title and subtitle column
 * that takes the remaining width, and an optional trailing action. The selected and enabled flags
 * change only the text colours and the title weight, and the layout is the same in every state.
 * All values are passed in when the instance is built, and the hosting card then invokes it as
 * composable content.
 */
package app.trackstats

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Implements the composable function type that takes a ColumnScope, so an instance can be passed
 * wherever such card content is expected.
 */
internal class SelectableTitledCard(
    private val content: @Composable () -> Unit,
    private val action: (@Composable () -> Unit)?,
    private val selected: Boolean,
    private val enabled: Boolean,
    private val title: String,
    private val subtitle: String,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(cardScope: ColumnScope) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            content()
            Spacer(Modifier.width(12.dp))
            // Weight 1f gives this column all the width left after the content, the spacer and the
            // action, so a long title is cut with an ellipsis instead of pushing the action out of
            // the row.
            Column(
                Modifier.weight(1f),
                horizontalAlignment = Alignment.Start
            ) {
                // A selected and enabled row uses onPrimaryContainer, a selected but disabled row
                // uses primary, and an unselected row uses onSurface.
                Text(
                    title,
                    color = if (selected)
                        if (enabled) MaterialTheme.colorScheme.onPrimaryContainer
                        else MaterialTheme.colorScheme.primary
                    else MaterialTheme.colorScheme.onSurface,
                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyLarge
                )
                Text(
                    subtitle,
                    color = if (selected) {
                        // The lower alpha keeps the subtitle a step below the title while using
                        // the same selected colour.
                        if (enabled) MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.78f)
                        else MaterialTheme.colorScheme.primary.copy(alpha = 0.8f)
                    } else MaterialTheme.colorScheme.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // When action is null nothing follows the column, so the column reaches the row's end
            // padding.
            action?.invoke()
        }
    }
}
