/*
 * Builds a backup payload for the given key, writes it to the destination URI, and reports every
 * outcome as a toast message in the view model's UI state.
 */
package app.ui.settings

import android.net.Uri
import kotlinx.coroutines.flow.update

class BackupExportAction(
    private val viewModel: SettingsViewModel,
    private val backupKey: String,
    private val destinationUri: Uri,
) {
    suspend operator fun invoke() {
        try {
            val payload = viewModel.backupExporter.createBackup(backupKey)
            // A blank payload ends the action before anything is written.
            if (payload.isBlank()) {
                viewModel.uiState.update { it.copy(toastMessage = "Backup creation failed: empty data") }
                return
            }

            val savedBytes = viewModel.playlistStorage.saveRecoveryBackup(payload, destinationUri)

            viewModel.uiState.update {
                // Integer division truncates, so 2047 bytes shows as 1 KB and anything under 1024
                // bytes shows as 0 KB.
                it.copy(toastMessage = "Backup saved successfully (${savedBytes / 1024} KB)")
            }
        } catch (e: Exception) {
            // A failure in either creating or saving the backup lands here, preferring the
            // localized message.
            viewModel.uiState.update {
                it.copy(toastMessage = "Backup failed: ${e.localizedMessage ?: e.message}")
            }
        }
    }
}
