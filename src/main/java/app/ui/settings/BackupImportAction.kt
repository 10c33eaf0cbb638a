/*
 * Checks picked import text and stages a restore. The text is tried both as a full backup and as a
 * playlist mirror. If either parse succeeds, the settings state opens the restore dialog and holds
 * the content, playlist count, kind and URI.
 */
package app.ui.settings

import android.net.Uri
import com.garvinor.app.data.backup.BackupFile
import kotlinx.coroutines.flow.update

private class BackupImportAction(
    private val content: String,
    private val settings: SettingsViewModel,
    private val uri: Uri
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Any decode exception, or a decoded file with another type tag, gives null here.
        val parsed = try {
            lwJson.decodeFromString(BackupFile.serializer(), content)
                    .takeIf { it.type == "lastwave-backup" }
        } catch (e: Exception) {
            null
        }
        val mirror = settings.playlistRepository.mirrorStore.parse(content)
        if (parsed == null && mirror == null) {
            settings.uiState.update { it.copy(toastMessage = "That isn't a LastWave backup or playlist JSON") }
            return
        }
        // If both parses succeed, the full backup decides both the kind and the playlist count.
        settings.uiState.update {
            it.copy(
                showRestoreDialog = true,
                pendingRestoreContent = content,
                pendingRestorePlaylistCount = parsed?.playlists?.size ?: mirror?.playlists?.size,
                pendingBackupKind = if (parsed != null) BackupKind.FULL_BACKUP else BackupKind.PLAYLIST_MIRROR,
                pendingRestoreUri = uri
            )
        }
    }
}
