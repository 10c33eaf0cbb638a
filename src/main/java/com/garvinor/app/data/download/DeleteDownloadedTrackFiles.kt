/*
 * Deletes one downloaded track: database row first, then media-store entry, file and lyrics file
 * where set.
 */
package com.garvinor.app.data.download

import android.net.Uri
import com.garvinor.app.data.local.db.DownloadedTrackEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TrackDownloadManager.deleteDownloadedTrackFiles(entity: DownloadedTrackEntity) = withContext(Dispatchers.IO) {
    // Removing the row first means a throwing DAO call leaves all files in place.
    downloadedTrackDao.delete(entity)
    if (!entity.mediaStoreUri.isNullOrBlank()) {
        runCatching {
            context.contentResolver.delete(Uri.parse(entity.mediaStoreUri), null, null)
        }
    }
    // Blank paths are skipped, and a missing file is not an error.
    if (entity.filePath.isNotBlank()) {
        runCatching {
            val file = java.io.File(entity.filePath)
            if (file.exists()) {
                file.delete()
            }
        }
    }
    // LRC mit löschen (Datei oder content://-URI)
    val lrc = entity.lrcFilePath
    if (!lrc.isNullOrBlank()) {
        when {
            lrc.startsWith("content://") -> {
                runCatching { context.contentResolver.delete(Uri.parse(lrc), null, null) }
            }
            else -> {
                runCatching { val f = java.io.File(lrc); if (f.exists()) f.delete() }
            }
        }
    }
}
