/*
 * Saves a cached translation as gzip-compressed JSON while holding the disk mutex, writing a
 * temporary file first and then moving it onto the final name before trimming the directory.
 */
package com.garvinor.app.data.lyrics

import java.io.BufferedWriter
import java.io.File
import java.io.OutputStreamWriter
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

suspend fun CoroutineScope.writeCache(key: String, translation: LyricsTranslation.CachedTranslation) {
    LyricsTranslation.diskMutex.withLock {
        // With no cache directory, or a folder that can't be created, the write is skipped
        // silently.
        val base = LyricsTranslation.cacheDir ?: return
        val dir = File(base, "lyrics_translation_v1")
        if (!dir.exists() && !dir.mkdirs()) return
        val file = File(dir, "$key.json.gz")
        val temp = File(dir, "$key.tmp")
        runCatching {
            BufferedWriter(OutputStreamWriter(GZIPOutputStream(temp.outputStream()), Charsets.UTF_8)).use {
                it.write(LyricsTranslation.json.encodeToString(LyricsTranslation.CachedTranslation.serializer(), translation))
            }
            // When the rename fails, copying over the target and deleting the temp file still
            // leaves the final file complete.
            if (!temp.renameTo(file)) {
                temp.copyTo(file, overwrite = true)
                temp.delete()
            }
            LyricsTranslation.trimCache(dir)
        }.onFailure {
            // Any failure in encoding, moving or trimming removes the partial temp file and is
            // otherwise swallowed.
            temp.delete()
        }
    }
}
