/*
 * Imports a playlist file the user picked. The display name decides between M3U and CSV, a toast
 * reports the work starting, and the parsing and matching run on the IO dispatcher. The result
 * becomes a summary toast. Any exception thrown along the way ends in a failure toast instead of
 * leaving this method.
 */
package app.ui.settings

import android.net.Uri
import app.importer.PlaylistFileImport
import app.importer.SavedPlaylist
import app.importer.CsvImportResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class ImportPlaylistAction(
    private val viewModel: SettingsViewModel,
    private val uri: Uri
) {
    suspend fun run() {
        try {
            // Falls back to "Imported Playlist" when there is no cursor, no row or a null name;
            // that name has no extension and so is read as CSV.
            val name = viewModel.appContext.contentResolver.query(uri, arrayOf(android.provider.OpenableColumns.DISPLAY_NAME), null, null, null)?.use { if (it.moveToFirst()) it.getString(0) else null } ?: "Imported Playlist"
            // The extension check ignores case, so "Mix.M3U8" counts as M3U.
            val format = if (name.endsWith(".m3u", true) || name.endsWith(".m3u8", true)) "M3U" else "CSV"
            viewModel.uiState.update { it.copy(toastMessage = "Matching and importing $format songs...") }
            // A null stream throws here and ends in the "Import failed" toast below.
            val input = viewModel.appContext.contentResolver.openInputStream(uri) ?: error("Could not open selected playlist file")
            val manager = viewModel.playlistImportManager
            val imported: Pair<SavedPlaylist, CsvImportResult> = withContext(Dispatchers.IO) {
                PlaylistFileImport(manager, input, name)
            }
            viewModel.uiState.update {
                it.copy(
                    toastMessage = "Imported \"${imported.first.title}\" (${imported.second.matchedCount}/${imported.second.totalRows} verified)"
                )
            }
        } catch (error: Exception) {
            viewModel.uiState.update { it.copy(toastMessage = "Import failed: ${error.localizedMessage ?: error.message}") }
        }
    }
}
