/*
 * Supplies fixed composable content for the external playlist import screen, kept as lambda values
 * so callers hand the same instance to slot parameters. The slots are a button's RowScope content,
 * a card's ColumnScope body, and a URL text field's placeholder and leading and trailing icons.
 * None of the lambdas holds state. Colours and typography come from the MaterialTheme in effect
 * where each lambda is composed, and the clear and paste descriptions come from string resources.
 */
package com.garvinor.app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.garvinor.app.R

// Shared composable content used by the external playlist import screen.
object ComposableSingletonsExternalPlaylistImportScreenKt {
    /**
     * The RowScope receiver lets this lambda fill a button's content slot directly. The label text
     * is a fixed literal rather than a string resource.
     */
    internal val connectButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            "Connect",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelMedium
        )
    }

    /**
     * The ColumnScope receiver fits a card's content slot. The inner Column adds 12 dp of padding
     * around the stacked title row and subtitle.
     */
    internal val likedSongsCardContent: @Composable ColumnScope.() -> Unit = {
        Column(modifier = Modifier.padding(12.dp)) {
            // spacedBy puts 6 dp between the heart icon and the title, and vertical centring lines
            // up the 16 dp icon with the labelLarge text.
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    Icons.Filled.Favorite,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
                // With maxLines = 1, a long title stays on a single line instead of wrapping
                // inside the card.
                Text(
                    "Liked Songs",
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelLarge
                )
            }
            // The 4 dp spacer separates the title row from the subtitle below it.
            Spacer(Modifier.height(4.dp))
            // Alpha 0.8 keeps the subtitle in the same onPrimaryContainer hue as the title but
            // makes it lighter.
            Text(
                "Spotify Favorites",
                color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.8f),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }

    /**
     * The example URL shows the expected playlist link shape while the field is empty.
     */
    internal val playlistUrlPlaceholder: @Composable () -> Unit = {
        Text("https://open.spotify.com/playlist/...")
    }

    internal val playlistUrlLeadingIcon: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Link,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )
    }

    /**
     * The description is read from string resources so the icon-only clear action still has a
     * spoken label; it uses the default tint.
     */
    internal val clearUrlIcon: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Clear,
            contentDescription = stringResource(R.string.imp_clear_cd)
        )
    }

    /**
     * Like the clear icon, it takes its description from resources, but it is tinted primary to
     * match the link icon.
     */
    internal val pasteUrlIcon: @Composable () -> Unit = {
        Icon(
            Icons.Filled.ContentPaste,
            contentDescription = stringResource(R.string.imp_paste_cd),
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
