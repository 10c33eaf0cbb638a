/*
 * First step of restoring a backup. It reads the chosen file's text on the IO dispatcher and turns
 * empty content into a toast. Otherwise it hands the text and uri to BackupImportAction through
 * the view model's launchAction.
 */
package app.ui.settings

import android.net.Uri
import app.playlist2.ReadPlaylistUriLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class RestoreBackupAction(
    private val viewModel: SettingsViewModel,
    private val uri: Uri
) {
    suspend fun run() {
        try {
            val json = withContext(Dispatchers.IO) { ReadPlaylistUriLambda(viewModel.fileExportHelper, uri) }
            // Blank covers null, empty and whitespace-only text, so a file holding only spaces is
            // rejected here.
            if (json.isNullOrBlank()) {
                viewModel.uiState.update { it.copy(toastMessage = "Selected file is empty or unreadable") }
                return
            }
            viewModel.launchAction("stage the restore") {
                BackupImportAction(
                    viewModel = viewModel,
                    uri = uri,
                    json = json
                )
            }
        } catch (error: Exception) {
            viewModel.uiState.update { it.copy(toastMessage = "Restore read error: ${error.localizedMessage ?: error.message}") }
        }
    }
}
