/*
 * Builds the settings card where a playlist URL is pasted and submitted: a rounded card around a
 * column with a title, hint text, a single-line field and a full-width button. The field shows the
 * state's directLink and sends every edit to onDirectLinkChange, so the view model owns the text.
 * The trailing icon receives the state, the view model and the clipboard manager. The button
 * passes haptics, the keyboard controller and the view model to submitDirectLink.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Lazy-list item wrapper; the card supplies only the shape and the container colour, and
 * PlaylistInputContent draws everything inside it.
 */
@Composable
internal fun LazyItemScope.PlaylistInputItem(
    importViewModel: PlaylistImportViewModel,
    uiState: State<PlaylistImportUiState>,
    clipboardManager: G0.o0_2,
    haptics: HapticFeedback,
    keyboardController: G0.Z0_2
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerHighest)
    ) {
        PlaylistInputContent(importViewModel, uiState, clipboardManager, haptics, keyboardController)
    }
}

/**
 * Uses 18dp padding and no horizontal alignment, so the texts sit start-aligned, unlike the
 * centred file-import card.
 */
@Composable
internal fun ColumnScope.PlaylistInputContent(
    importViewModel: PlaylistImportViewModel,
    uiState: State<PlaylistImportUiState>,
    clipboardManager: G0.o0_2,
    haptics: HapticFeedback,
    keyboardController: G0.Z0_2
) {
    Column(
        modifier = Modifier.padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        Text(
            "Paste Playlist Link",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
        Text(
            "Paste any YouTube or YouTube Music playlist URL. Tunebridge resolves every track \u2014 no 100-song cap, full playlists import completely.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
        // Controlled field: it displays only what the view model stores in directLink, so an edit
        // that onDirectLinkChange does not store never appears.
        TextField(
            value = uiState.value.directLink,
            onValueChange = importViewModel::onDirectLinkChange,
            modifier = Modifier.fillMaxWidth(),
            placeholder = { DirectLinkPlaceholder() },
            leadingIcon = { DirectLinkLeadingIcon() },
            trailingIcon = { DirectLinkTrailingIcon(uiState, importViewModel, clipboardManager) },
            singleLine = true,
            shape = RoundedCornerShape(16.dp))
        // Enabled only when the link has non-whitespace text and no preview is loading. For
        // example, "  " keeps it disabled, as does any link while isPreviewLoading is true.
        ActionButton@ Button(
            onClick = { submitDirectLink(haptics, keyboardController, importViewModel) },
            modifier = Modifier.fillMaxWidth().height(48.dp),
            enabled = uiState.value.directLink.isNotBlank() && !uiState.value.isPreviewLoading,
            shape = CircleShape
        ) { ResolveLinkButtonContent(uiState) }
    }
}
