/*
 * Reads picked text as either a full backup or a playlist-mirror export and, when either matches,
 * stages it in the screen state for confirmation; otherwise the toast_not_json message is shown.
 */
package com.garvinor.app.ui.settings

import android.net.Uri
import com.garvinor.app.R
import com.garvinor.app.data.backup.BackupFile
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json

/**
 * Decides whether the picked content is a full backup (`"lastwave-backup"`
 * envelope) or a playlist-mirror export and stages it as a pending restore.
 */
internal suspend fun SettingsViewModel.stagePendingRestore(content: String, uri: Uri) {
    // Unknown keys are ignored; a parse failure and a type other than lastwave-backup both give
    // null.
    val backup = try {
        Json { ignoreUnknownKeys = true }.decodeFromString(BackupFile.serializer(), content)
            .takeIf { it.type == "lastwave-backup" }
    } catch (_: Exception) {
        null
    }
    val mirrorCount = playlistRepository.publicMirrorPlaylistCount(content)
    if (backup == null && mirrorCount == null) {
        _uiState.update { it.copy(toastMessage = appContext.getString(R.string.toast_not_json)) }
        return
    }
    // A full backup wins: its playlist count is used even when the mirror check also matched.
    val playlistCount = backup?.playlists?.size ?: mirrorCount
    val kind = if (backup != null) PendingRestoreKind.FULL_BACKUP else PendingRestoreKind.PLAYLIST_MIRROR
    _uiState.update {
        it.copy(
            restoreConsentPending = true,
            pendingBackupContent = content,
            pendingBackupPlaylistCount = playlistCount,
            pendingRestoreKind = kind,
            pendingRestoreUri = uri,
        )
    }
}
