/*
 * Draws one row of the YouTube Music settings group, picked by index, and changes its content
 * according to whether the account is connected (ytSyncEnabled). Rows that lead to dialogs only
 * set a MutableState flag to true, and the caller must watch that flag to show the dialog. The
 * toggle row calls the view model directly, and the connect and import rows call the caller's
 * lambdas. Subtitles are rebuilt from the State values on each recomposition.
 */
package app.ui.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FormatListBulleted
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.garvinor.app.data.music.YouTubePlaylistSummary
import com.garvinor.app.data.ytmusic.YtConnection

@Composable
private fun YtPlaylistSyncSection(
    index: Int,
    position: GroupPosition,
    ytSyncEnabled: Boolean,
    onConnect: () -> Unit,
    subtitle: String,
    viewModel: SettingsViewModel,
    onBrowse: () -> Unit,
    accountState: State<YtConnection>,
    onDisconnect: MutableState<Boolean>,
    syncEnabledState: State<Boolean>,
    selectedPlaylistIds: State<Set<String>?>,
    allPlaylists: State<List<YouTubePlaylistSummary>>,
    onPlaylistsChanged: MutableState<Boolean>,
    accountPlaylists: State<List<YouTubePlaylistSummary>>,
    hiddenPlaylistIds: State<Set<String>>,
    onShowAllChanged: MutableState<Boolean>,
) {
    // One row of the YouTube Music group per index
    when (index) {
        0 -> if (ytSyncEnabled) {
            // The click lambdas use remember with no keys, so each one keeps writing to the
            // MutableState captured on first composition.
            YtAccountRow(
                accountState.value.accountName,
                accountState.value.accountDetail,
                onClick = remember { { onDisconnect.value = true } },
                position = position
            )
        } else {
            GroupedItem(
                icon = YoutubeIcon,
                containerColor = MaterialTheme.colorScheme.primaryContainer,
                contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
                title = "Connect YouTube Music",
                subtitle = "Sign in to see and sync every playlist",
                onClick = onConnect,
                position = position
            )
        }
        // The switch shows as on only when the account is connected and the stored sync setting is
        // true.
        1 -> OptionTile(
            icon = YoutubeIcon,
            containerColor = MaterialTheme.colorScheme.secondaryContainer,
            contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
            title = "Two-way Playlist Sync",
            subtitle = subtitle,
            enabled = ytSyncEnabled && syncEnabledState.value,
            onToggle = { viewModel.setYtSyncEnabled(it) },
            position = position
        )
        2 -> if (ytSyncEnabled) {
            // A null selection counts as every playlist, so null with 12 playlists gives 12.
            val selectedCount = selectedPlaylistIds.value?.size ?: allPlaylists.value.size
            // Only a non-null set whose size differs from the list gives the partial text: 3 ids
            // out of 12 gives "3 of 12 playlists selected", and 12 ids gives "All (12) playlists
            // syncing". The count is the size of the set and is not checked against the ids in the
            // list.
            val summary = if (selectedPlaylistIds.value != null && selectedCount != allPlaylists.value.size) {
                "$selectedCount of ${allPlaylists.value.size} playlists selected"
            } else {
                "All (${allPlaylists.value.size}) playlists syncing"
            }
            GroupedItem(
                icon = Icons.Filled.FormatListBulleted,
                containerColor = MaterialTheme.colorScheme.tertiaryContainer,
                contentColor = MaterialTheme.colorScheme.onTertiaryContainer,
                title = "Select Playlists to Sync",
                subtitle = summary,
                onClick = remember { { onPlaylistsChanged.value = true } },
                position = position
            )
        } else {
            GroupedItem(
                icon = ImportIcon,
                containerColor = MaterialTheme.colorScheme.tertiaryContainer,
                contentColor = MaterialTheme.colorScheme.onTertiaryContainer,
                title = "Import from YouTube Music",
                subtitle = "Search, browse, or paste playlist links & IDs",
                onClick = onBrowse,
                position = position
            )
        }
        // Row 3 draws nothing while sync is off, and an index outside 0 to 4 also draws nothing.
        3 -> if (ytSyncEnabled) {
            // Hidden ids that match no account playlist do not lower the count, so 10 playlists
            // with 2 of them hidden gives "8 of 10".
            val shownCount = accountPlaylists.value.count { it.id !in hiddenPlaylistIds.value }
            val summary = if (shownCount == accountPlaylists.value.size) {
                "All (${accountPlaylists.value.size}) account playlists shown"
            } else {
                "$shownCount of ${accountPlaylists.value.size} account playlists shown"
            }
            GroupedItem(
                icon = ShownPlaylistsIcon,
                containerColor = MaterialTheme.colorScheme.secondaryContainer,
                contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
                title = "YouTube Playlists Shown",
                subtitle = summary,
                onClick = remember { { onShowAllChanged.value = true } },
                position = position
            )
        }
        4 -> GroupedItem(
            icon = ImportIcon,
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
            title = "Make YouTube Playlists Local",
            subtitle = "Optional: browse and save local copies",
            onClick = onBrowse,
            position = position
        )
    }
}
