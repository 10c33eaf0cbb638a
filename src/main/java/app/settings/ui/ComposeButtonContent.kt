/*
 * Private row-scoped button labels: one icon-and-text label for generating, the others plain text
 * for loading, searching and dismissing.
 */
package app.settings.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
private fun RowScope.GenerateButton() {
    // The icon has a null content description, so accessibility services announce only the text
    // beside it.
    Icon(
        ClipboardIcons.plus,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
    )
    // An 8 dp gap separates the 18 dp icon from the label.
    Spacer(modifier = Modifier.width(8.dp))
    Text("Generate Playlist", fontWeight = FontWeight.SemiBold)
}

@Composable
private fun RowScope.LoadTopArtistsButton() {
    Text("Load My Top Artists")
}

@Composable
private fun RowScope.DismissButton() {
    Text("Dismiss")
}

/**
 * SearchTracksButton and SearchArtistsButton render identical text; only their names differ.
 */
@Composable
private fun RowScope.SearchTracksButton() {
    Text("Search")
}

@Composable
private fun RowScope.LoadTopTracksButton() {
    Text("Load My Top Tracks")
}

@Composable
private fun RowScope.SearchArtistsButton() {
    Text("Search")
}
