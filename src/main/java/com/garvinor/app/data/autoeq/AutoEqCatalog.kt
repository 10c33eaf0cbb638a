/*
 * Downloads and caches AutoEq data under the app's files directory: a Markdown index parsed into
 * entries, per-entry parametric EQ text parsed into PeqSettings, and per-entry measurement CSVs.
 * The index is re-downloaded when it is missing, older than fourteen days, or when a refresh is
 * forced. entries() holds a mutex around this and keeps the parsed list in memory. Profile and
 * measurement files, once non-empty, are reused without any age check, and a marker file records
 * measurements the server answered with 404. Each public call does its file and network work on
 * Dispatchers.IO.
 */
package com.garvinor.app.data.autoeq

import android.content.Context
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

@Singleton
class AutoEqCatalog @Inject constructor(
    @ApplicationContext private val context: Context,
    private val client: OkHttpClient
) {
    private val mutex = Mutex()
    /**
     * Set back to null whenever a new index file is written, so the next read re-parses the file
     * from disk.
     */
    @Volatile private var cachedEntries: List<AutoEqEntry>? = null

    /**
     * These getters run on every access, so mkdirs() recreates the directories if they were
     * deleted.
     */
    private val root get() = File(context.filesDir, "autoeq").apply { mkdirs() }
    private val indexFile get() = File(root, "INDEX.md")
    private val profileDir get() = File(root, "profiles").apply { mkdirs() }

    suspend fun entries(forceRefresh: Boolean = false): List<AutoEqEntry> = withContext(Dispatchers.IO) {
        mutex.withLock {
            // Age comes from the file's modification time, so with the 14-day limit an index
            // written 15 days ago is stale.
            val stale = !indexFile.exists() ||
                System.currentTimeMillis() - indexFile.lastModified() > INDEX_MAX_AGE_MS
            if (forceRefresh || stale) {
                // A failed download throws only when no index file exists yet; otherwise the old
                // file keeps being used.
                runCatching { download("$BASE_URL/INDEX.md") }.onSuccess {
                    // Only replace the cached index when the download looks like a complete one
                    if (AutoEqIndexParser.parse(it).size > 100) {
                        indexFile.writeText(it)
                        cachedEntries = null
                    }
                }.onFailure {
                    if (!indexFile.exists()) throw it
                    Log.w(TAG, "Index refresh failed, using cache", it)
                }
            }
            // After a successful replacement cachedEntries is null, so this parses the newly
            // written file.
            cachedEntries ?: AutoEqIndexParser.parse(indexFile.readText()).also { cachedEntries = it }
        }
    }

    suspend fun search(query: String) = AutoEqIndexParser.search(entries(), query)

    suspend fun profile(entry: AutoEqEntry): PeqSettings = withContext(Dispatchers.IO) {
        val cacheFile = File(profileDir, "${key(entry)}.txt")
        // A zero-length cache file counts as absent and is downloaded again. The text is cached
        // before parsing, so a profile without filters stays on disk and every later call throws
        // the same IOException.
        val text = if (cacheFile.exists() && cacheFile.length() > 0) {
            cacheFile.readText()
        } else {
            val value = download(fileUrl(entry, "${entry.folderName} ParametricEQ.txt"))
            cacheFile.writeText(value)
            value
        }
        ParametricEqText.parse(text) ?: throw IOException("Profile has no filters")
    }

    suspend fun measurement(entry: AutoEqEntry): AutoEqMeasurement? = withContext(Dispatchers.IO) {
        val cacheFile = File(profileDir, "${key(entry)}.csv")
        // Marker file remembering that the entry has no measurement CSV upstream
        val missingFile = File(profileDir, "${key(entry)}.nocsv")
        // With the marker present, this returns null without touching the network.
        if (missingFile.exists()) return@withContext null
        val text = if (cacheFile.exists() && cacheFile.length() > 0) {
            cacheFile.readText()
        } else {
            // Any download failure returns null from the whole call, so getOrThrow only ever
            // yields a success value. Only a 404 leaves the marker; other errors are retried on
            // the next call.
            runCatching { download(fileUrl(entry, "${entry.folderName}.csv")) }.onSuccess {
                cacheFile.writeText(it)
            }.onFailure { error ->
                if (error is NotFoundException) missingFile.writeText("")
                return@withContext null
            }.getOrThrow()
        }
        AutoEqIndexParser.parseMeasurementCsv(text)
    }

    /**
     * Joins the entry's already-encoded path with the encoded file name, e.g. folder X gives the
     * encoded form of "X ParametricEQ.txt".
     */
    @Throws(UnsupportedEncodingException::class)
    private fun fileUrl(entry: AutoEqEntry, fileName: String) =
        "$BASE_URL/${entry.encodedPath}/${AutoEqIndexParser.encodeSegment(fileName)}"

    /**
     * Blocking execute, so it must run on Dispatchers.IO, as every caller here does. A 404 gets
     * its own exception type so measurement() can tell it apart from other HTTP failures.
     */
    private fun download(url: String): String {
        val request = Request.Builder().url(url).header("User-Agent", "LastWave-AutoEQ").build()
        return client.newCall(request).execute().use { response ->
            if (response.code == 404) throw NotFoundException(url)
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            response.body?.string() ?: throw IOException("Empty body for $url")
        }
    }

    // Short stable file name derived from the entry's path
    private fun key(entry: AutoEqEntry) = MessageDigest.getInstance("SHA-1")
        .digest(entry.encodedPath.toByteArray())
        .joinToString("") { "%02x".format(it) }
        .take(24)

    companion object {
        private const val TAG = "AutoEqCatalog"
        // Read once when the companion is initialised; the system property, when set, replaces the
        // default base.
        val BASE_URL: String = System.getProperty("lastwave.autoeq.url") ?: "https://raw.githubusercontent.com/jaakkopasanen/AutoEq/master/results"
        // 14 × 86,400,000 ms = 1,209,600,000 ms.
        private const val INDEX_MAX_AGE_MS = 14L * 24 * 60 * 60 * 1000
    }

    /**
     * Extends IOException, so code that catches IOException also handles a 404.
     */
    class NotFoundException(url: String) : IOException("Not found: $url")
}
