/*
 * Draws the empty-state item for the library playlist list: a full-width rounded card holding a
 * centred column with an icon, a title, a hint and a text button. Item draws the card and calls
 * Content inside it. The button's click handler is a ResetAction built from the view model with
 * the argument 1, and its label comes from a shared composable rather than from text set here.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.LibraryMusic
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.settings.LibraryViewModel

private class EmptyPlaylistsContent(
    private val viewModel: LibraryViewModel,
) {
    /**
     * This is the entry point from a lazy list. Content is an extension on ColumnScope, which the
     * Card's content lambda supplies, so Content can only be called from inside the card.
     */
    @Composable
    fun LazyItemScope.Item() {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(22.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
            ),
        ) {
            Content()
        }
    }

    @Composable
    fun ColumnScope.Content() {
        // The 20dp padding and the 10dp spacing place the four children evenly inside the card,
        // and centring keeps the short title in line with the wrapped hint.
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon is decorative, so contentDescription is null and screen readers skip it;
            // the title text below carries the meaning.
            Icon(
                imageVector = Icons.Rounded.LibraryMusic,
                contentDescription = null,
                modifier = Modifier.size(36.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Text(
                text = "No library playlists found",
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall
            )
            Text(
                text =
                    "Create a playlist in YouTube Music (or refresh) and it will show up here.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
            // A new handler object is created on each recomposition, from the same view model and
            // the fixed argument 1.
            TextButton(
                onClick = ResetAction(
                    viewModel,
                    1,
                ),
                content = ImportComposables.emptyStateButtonContent,
            )
        }
    }
}
