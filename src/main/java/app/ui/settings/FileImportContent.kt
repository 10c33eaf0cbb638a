/*
 * Builds the settings card for importing playlists from a file: a rounded card holding a centered
 * column with a circular icon badge, a title, a description and a full-width button. Tapping the
 * button passes the haptics, the file picker and the import view model to pickPlaylistFile. The
 * button stays disabled while the state reports a CSV import in progress. uiState.value is read
 * during composition, so the button's enabled flag and its content follow changes to that state.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Lazy-list item wrapper whose card supplies only the shape and the container colour; all content
 * comes from FileImportContent.
 */
@Composable
internal fun LazyItemScope.FileImportItem(
    uiState: State<PlaylistImportUiState>,
    haptics: HapticFeedback,
    filePicker: d.g_2,
    importViewModel: PlaylistImportViewModel
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerHighest)
    ) {
        FileImportContent(uiState, haptics, filePicker, importViewModel)
    }
}

/**
 * Declared on ColumnScope but lays out its own padded Column, so the receiver only limits where it
 * can be called from.
 */
@Composable
internal fun ColumnScope.FileImportContent(
    uiState: State<PlaylistImportUiState>,
    haptics: HapticFeedback,
    filePicker: d.g_2,
    importViewModel: PlaylistImportViewModel
) {
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        
        // A fixed 64dp circle with the icon centred inside it as the badge at the top of the card.
        Surface(
            modifier = Modifier.size(64.dp),
            color = MaterialTheme.colorScheme.primaryContainer,
            shape = CircleShape
        ) {
            FileImportIcon()
        }
        
        Text(
            text = "Import from Playlist File",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        
        Text(
            text = "Import your playlists from M3U, M3U8, or CSV exports (Spotify, Apple Music, VLC, Soundiiz, or local storage). Tunebridge parses and matches original titles and artists.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
        
        // Adds 4dp on top of the 14dp arrangement spacing, so the button sits a little further
        // from the description.
        Spacer(modifier = Modifier.height(4.dp))

        // Disabled while isCsvImporting is true, so a second pick cannot start during a running
        // import; CsvImportButtonContent receives the same state.
        Button(onClick = { pickPlaylistFile(haptics, filePicker, importViewModel) }, modifier = Modifier.fillMaxWidth().height(50.dp), enabled = !uiState.value.isCsvImporting, shape = CircleShape) {
            CsvImportButtonContent(uiState)
        }
    }
}
