/*
 * Loads a key's cached translation from a gzip-compressed JSON file while holding the shared disk
 * mutex; a missing directory or file, a read or decode error, or a version other than 1 yields
 * null.
 */
package com.garvinor.app.data.lyrics

import com.garvinor.app.data.lyrics.LyricsTranslation.CachedTranslation
import java.io.File
import java.io.FileInputStream
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.sync.withLock

suspend fun readCache(key: String): CachedTranslation? = LyricsTranslation.diskMutex.withLock {
    val root = LyricsTranslation.cacheDir ?: return@withLock null
    val file = File(File(root, "lyrics_translation_v1"), "$key.json.gz")
    if (!file.isFile) return@withLock null
    runCatching {
        // The modified time is refreshed before the version check, so decoded entries that are
        // rejected get touched too.
        GZIPInputStream(FileInputStream(file)).bufferedReader().use { LyricsTranslation.json.decodeFromString<CachedTranslation>(it.readText()) }
            .also { file.setLastModified(System.currentTimeMillis()) }
            .takeIf { it.version == 1 }
    }.getOrNull()
}
