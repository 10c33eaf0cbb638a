/*
 * Imports a picked CSV playlist by resolving a file name, showing a matching message labelled with
 * the file's extension, and streaming the file to playlistImportManager. It then replaces that
 * message with the matched and unmatched row counts. Any exception replaces it with a failure
 * message instead.
 */
package com.garvinor.app.ui.settings

import android.net.Uri
import android.provider.OpenableColumns
import com.garvinor.app.R
import java.util.Locale
import kotlinx.coroutines.flow.update

/** Handles a user-picked CSV file URI: resolves display name, streams to import manager. */
internal suspend fun SettingsViewModel.importCsvPicked(uri: Uri) {
    try {
        // A failed provider query counts as no name, so the URI's last segment and then a fixed
        // default are tried.
        val fileName = runCatching {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { cursor -> cursor.takeIf { it.moveToFirst() }?.getString(0) }
        }.getOrNull() ?: uri.lastPathSegment?.substringAfterLast('/') ?: "Imported Playlist.csv"
        // A name with no dot gives "FILE"; for example, "mix.csv" gives "CSV".
        val extension = fileName.substringAfterLast('.', "File").uppercase(Locale.ROOT)
        _uiState.update {
            it.copy(
                importResultMessage = appContext.getString(R.string.toast_import_matching, extension)
            )
        }
        val playlistResult = context.contentResolver.openInputStream(uri)?.use { input ->
            playlistImportManager.importCsvStream(input, fileName)
        } ?: error("Could not open selected playlist file")
        val playlist = playlistResult.first
        val result = playlistResult.second
        // For example, 10 total rows and 7 matches report 3 unmatched.
        val unmatched = result.totalRows - result.matchedCount
        _uiState.update {
            it.copy(
                importResultMessage = appContext.getString(
                    R.string.toast_import_result, playlist.title, result.matchedCount, unmatched
                )
            )
        }
    } catch (e: Exception) {
        _uiState.update {
            it.copy(importResultMessage = appContext.getString(R.string.toast_import_fail, e.localizedMessage ?: e.message))
        }
    }
}
