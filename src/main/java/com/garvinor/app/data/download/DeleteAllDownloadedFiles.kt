/*
 * Removes every downloaded track: each record's media-store entry, file and lyrics file where set,
 * then all database rows.
 */
package com.garvinor.app.data.download

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Alle Downloads aus DB + Dateisystem löschen.
 */
suspend fun TrackDownloadManager.deleteAllDownloadedFiles() = withContext(Dispatchers.IO) {
    val tracks = downloadedTrackDao.getAll()
    tracks.forEach { rec ->
        if (!rec.mediaStoreUri.isNullOrBlank()) {
            // runCatching swallows each failure, so one undeletable item never stops the loop.
            runCatching { context.contentResolver.delete(Uri.parse(rec.mediaStoreUri), null, null) }
        }
        if (rec.filePath.isNotBlank()) {
            runCatching { val f = java.io.File(rec.filePath); if (f.exists()) f.delete() }
        }
        // LRC mit löschen
        val lrc = rec.lrcFilePath
        if (!lrc.isNullOrBlank()) {
            // Lyrics paths can be content URIs or plain file paths.
            if (lrc.startsWith("content://")) {
                runCatching { context.contentResolver.delete(Uri.parse(lrc), null, null) }
            } else {
                runCatching { val f = java.io.File(lrc); if (f.exists()) f.delete() }
            }
        }
    }
    // Rows are cleared only after all file deletions were attempted.
    downloadedTrackDao.deleteAll()
}
