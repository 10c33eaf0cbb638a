/*
 * Private composables giving hint text for the genre, track and artist inputs; the two artist
 * placeholders show identical text.
 */
package app.settings.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
private fun GenreTagPlaceholder() {
    Text("e.g. rock, lofi, jazz…")
}

@Composable
private fun TrackNamePlaceholder() {
    Text("Track name…")
}

@Composable
private fun ArtistNamePlaceholder() {
    Text("Artist name…")
}

@Composable
private fun ArtistQueryPlaceholder() {
    Text("Artist name…")
}
