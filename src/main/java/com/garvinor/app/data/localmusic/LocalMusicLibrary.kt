package com.garvinor.app.data.localmusic

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.DocumentsContract
import android.util.Log
import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.generate.LocalAudioFormats
import com.garvinor.app.data.generate.isLocalFile
import com.garvinor.app.data.playlist.PlaylistRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.Locale
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// Folder → file:// song conversion. Two rules shape every decision below:
//  - The user's files are never touched: everything is copied (never moved)
//    out of the user's folders into internal storage, written through a
//    temp file that is then renamed so a killed import leaves no half-copied track.
//  - The import is additive: files missing from the folder never delete
//    anything. Internal copies no saved playlist references any more get
//    swept by `cleanupOrphansAsync`.
@Singleton
class LocalMusicLibrary @Inject constructor(
    @ApplicationContext private val context: Context,
    private val playlistRepository: PlaylistRepository,
) {

    sealed interface ImportState {
        /** Nothing running and no report pending. */
        data object Idle : ImportState
        /** Walking the tree(s) — total unknown, just the running file count. */
        data class Scanning(val filesFound: Int) : ImportState
        data class Copying(val done: Int, val total: Int, val currentName: String) : ImportState
        data class Finished(val report: ImportReport) : ImportState
    }

    /**
     * What one rescan did. [unsupported] maps a skipped extension to how many
     * files used it. [unreachableFolders] counts selected trees that couldn't
     * even be listed (grant gone / provider error). [outOfSpace] short-circuits
     * the copy pass before it starts, with no file written.
     */
    data class ImportReport(
        val added: Int = 0,
        val updated: Int = 0,
        val unchanged: Int = 0,
        val unsupported: Map<String, Int> = emptyMap(),
        val failed: Int = 0,
        val bytesCopied: Long = 0,
        val unreachableFolders: Int = 0,
        val outOfSpace: Boolean = false,
    )

    // One supervised job: a scan/copy request while one is running is dropped
    // rather than queued.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var job: Job? = null
    private val mutex = Mutex()

    // The folder list lives in plain SharedPreferences, newline-separated.
    private val prefs by lazy {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    }

    private val _state = MutableStateFlow<ImportState>(ImportState.Idle)
    val state: StateFlow<ImportState> = _state.asStateFlow()

    private val _folders = MutableStateFlow(loadFolders())
    val folders: StateFlow<List<Uri>> = _folders.asStateFlow()

    val isRunning: Boolean get() = job?.isActive == true

    /** Persist one more granted tree and scan it. */
    fun addFolderAndImport(treeUri: Uri) {
        runCatching {
            context.contentResolver.takePersistableUriPermission(
                treeUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION,
            )
        }.onFailure {
            // Some providers refuse — keep the tree anyway.
            Log.w(TAG, "No persistable grant for $treeUri; rescan may fail later", it)
        }
        // Removing the URI first means re-adding an existing folder moves it to the end instead of
        // duplicating it.
        saveFolders(_folders.value.filterNot { it == treeUri } + treeUri)
        launchImport(listOf(treeUri))
    }

    /** Re-walk every selected tree. */
    fun rescanAll() = launchImport(_folders.value)

    /** Remove a selected folder and release its grant. Songs it contributed were
     *  copied in, so they keep playing; they only stop being re-imported. */
    fun forgetFolder(treeUri: Uri) {
        // Release failures are ignored because the grant may already be gone.
        runCatching {
            context.contentResolver.releasePersistableUriPermission(
                treeUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION,
            )
        }
        saveFolders(_folders.value.filterNot { it == treeUri })
    }

    /** Dismiss the last report. */
    fun acknowledgeReport() {
        if (_state.value is ImportState.Finished) _state.value = ImportState.Idle
    }

    /** Human label for a selected tree: "Internal storage", a primary-storage path, "volume/path", else the raw uri. */
    fun folderLabel(treeUri: Uri): String {
        // A URI that isn't a tree falls back to its raw string form.
        val docId = runCatching { DocumentsContract.getTreeDocumentId(treeUri) }.getOrNull()
            ?: return treeUri.toString()
        val volume = docId.substringBefore(':')
        val path = docId.substringAfter(':', "")
        val volumeLabel = if (volume == "primary") "Internal storage" else volume
        return when {
            path.isBlank() -> volumeLabel
            volume == "primary" -> path
            else -> "$volumeLabel/$path"
        }
    }

    private fun launchImport(trees: List<Uri>) {
        // The isRunning check drops overlapping requests instead of queuing them. The mutex still
        // serialises an import against cleanupOrphansAsync.
        if (trees.isEmpty() || isRunning) return
        job = scope.launch {
            // One scan/copy at a time.
            mutex.withLock {
                _state.value = ImportState.Scanning(0)
                val report = try {
                    runImport(trees)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Log.e(TAG, "Local import failed", e)
                    // A crash outside the per-file handling, such as a playlist repository error,
                    // is reported as a single failure with no other counts.
                    ImportReport(failed = 1)
                }
                // Finished stays in place until acknowledgeReport sets Idle again.
                _state.value = ImportState.Finished(report)
            }
        }
    }

    private suspend fun runImport(trees: List<Uri>): ImportReport {
        // 1. Snapshot every selected tree.
        val entries = mutableListOf<AudioEntry>()
        val unsupported = linkedMapOf<String, Int>()
        var unreachable = 0
        for (tree in trees) {
            val rootDocId = runCatching { DocumentsContract.getTreeDocumentId(tree) }.getOrNull()
            if (rootDocId == null) {
                unreachable++
                continue
            }
            if (!walk(tree, rootDocId, 0, entries, unsupported)) unreachable++
        }

        // 2. Make sure the local songs playlist exists and index its tracks by URL.
        val songs = playlistRepository.ensureLocalSongs()
        val current = songs.tracks.associateBy { it.url }

        // 3. Space guard: only the bytes that are NEW (missing or size-changed)
        //    must fit, with a margin so imports can't fill the disk to 0.
        val incoming = entries.sumOf { entry ->
            val dest = destinationFor(entry)
            // Tag-only edits keep the byte size the same, so those files count as zero new bytes.
            // A source with an unknown size (-1) also counts as zero here.
            if (dest.exists() && dest.length() == entry.sizeBytes) 0L else entry.sizeBytes
        }
        // A zero-byte estimate skips the guard even when the disk is nearly full. This lets a pure
        // rescan of unchanged files still rebuild rows.
        if (incoming > 0 && incoming + SPACE_MARGIN_BYTES > root.usableSpace) {
            return ImportReport(unsupported = unsupported, unreachableFolders = unreachable, outOfSpace = true)
        }

        // 4. Copy pass: skip-if-unchanged (dest exists && length == snapshot —
        //    tag-only edits thus never re-copy), else temp+rename. Rows are
        //    built in memory and merged in ONE edit at the end.
        var unchanged = 0
        var failed = 0
        var bytesCopied = 0L
        val insertRows = mutableListOf<GeneratedTrack>()
        val updateRows = mutableMapOf<String, GeneratedTrack>()

        entries.forEachIndexed { index, entry ->
            currentCoroutineContext().ensureActive()
            _state.value = ImportState.Copying(index, entries.size, entry.displayName)
            try {
                val dest = destinationFor(entry)
                // This must match the test in the space guard exactly. Otherwise a file the guard
                // counted as zero bytes could still be copied, or the other way round.
                val skip = dest.exists() && dest.length() == entry.sizeBytes
                if (!skip) {
                    copyDocument(entry.treeUri, entry.docId, dest)
                    bytesCopied += dest.length()
                }
                // Companion .lrc next to the copy, copied on every pass; a failure
                // there doesn't fail the track.
                entry.lrcDocId?.let { lrcDocId ->
                    runCatching { copyDocument(entry.treeUri, lrcDocId, File(LocalAudioFormats.lrcPathFor(dest.path))) }
                }
                // Rows are keyed by the absolute path of the internal copy. That is the same value
                // readTrack puts in url, so the lookup and the new row agree.
                val existing = current[dest.absolutePath]
                when {
                    // A skipped file with no row still gets a row inserted. This recovers tracks
                    // whose row was lost while their internal copy survived.
                    skip && existing != null -> unchanged += 1
                    else -> {
                        // New file (no row points at it) OR changed file already
                        // referenced: tags are read from the internal copy and the
                        // row is inserted or updated.
                        val track = readTrack(dest, entry)
                        if (existing != null) {
                            updateRows[dest.absolutePath] = track
                        } else {
                            insertRows += track
                        }
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w(TAG, "Couldn't import ${entry.displayName}", e)
                failed += 1
            }
        }

        // Shows completion with done == total before the merge.
        _state.value = ImportState.Copying(entries.size, entries.size, "")
        if (insertRows.isNotEmpty() || updateRows.isNotEmpty()) {
            // All rows are merged in a single call at the end. A failure here loses every row from
            // this pass, but the copies on disk stay.
            playlistRepository.mergeLocalSongs(updateRows, insertRows)
        }
        return ImportReport(
            added = insertRows.size,
            updated = updateRows.size,
            unchanged = unchanged,
            unsupported = unsupported,
            failed = failed,
            bytesCopied = bytesCopied,
            unreachableFolders = unreachable,
        )
    }

    /**
     * Recursively list one tree into [out] (supported audio only, with an
     * optional companion `.lrc` document id). Returns false when the tree
     * couldn't be listed at all (revoked grant, provider error). Depth-capped
     * so a deep or cyclic tree can't run away.
     */
    private suspend fun walk(
        tree: Uri,
        docId: String,
        depth: Int,
        out: MutableList<AudioEntry>,
        unsupported: MutableMap<String, Int>,
    ): Boolean {
        currentCoroutineContext().ensureActive()
        // Past the depth cap the subtree is skipped, not reported as unreachable. The walk still
        // counts as success.
        if (depth > MAX_DEPTH) return true
        val children = mutableListOf<Child>()
        val childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(tree, docId)
        val listed = runCatching {
            context.contentResolver.query(
                childrenUri,
                arrayOf(
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                    DocumentsContract.Document.COLUMN_MIME_TYPE,
                    DocumentsContract.Document.COLUMN_SIZE,
                ),
                null,
                null,
                null,
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // A row without a document id can't be opened later, so it is dropped.
                    val childDocId = cursor.getString(0) ?: continue
                    children += Child(
                        docId = childDocId,
                        name = cursor.getString(1).orEmpty(),
                        mime = cursor.getString(2),
                        size = if (cursor.isNull(3)) -1L else cursor.getLong(3),
                    )
                }
            } != null
        }.getOrElse { false }
        // Only failing to list the root makes the tree unreachable. Child listing failures are
        // ignored by the recursive call below.
        if (!listed) return false

        val files = children.filter { it.mime != DocumentsContract.Document.MIME_TYPE_DIR }
        // Matching is case-insensitive on the stem. If two .lrc files share a stem, the later one
        // in the listing wins.
        val lrcByStem = files
            .filter { LocalAudioFormats.extensionOf(it.name) == "lrc" }
            .associateBy { it.name.substringBeforeLast('.').lowercase(Locale.ROOT) }
        // Folder cover art: the first cover/folder/front/album/albumart.(jpg|jpeg|png|webp)
        // in the listing — one per directory applies to every track in it.
        val folderCoverDocId = files.firstOrNull { child ->
            child.name.substringBeforeLast('.').lowercase(Locale.ROOT) in COVER_NAMES &&
                LocalAudioFormats.extensionOf(child.name) in IMAGE_EXTENSIONS
        }?.docId

        files.sortedWith(childOrder1).forEach { child ->
            val ext = LocalAudioFormats.extensionOf(child.name)
            when {
                LocalAudioFormats.isSupported(child.name) -> {
                    val stem = child.name.substringBeforeLast('.').lowercase(Locale.ROOT)
                    out += AudioEntry(
                        treeUri = tree,
                        docId = child.docId,
                        displayName = child.name,
                        sizeBytes = child.size,
                        lrcDocId = lrcByStem[stem]?.docId,
                        coverDocId = folderCoverDocId,
                    )
                }
                // Files neither supported nor in UNSUPPORTED_AUDIO, such as images and .lrc files,
                // are neither imported nor reported.
                ext in LocalAudioFormats.UNSUPPORTED_AUDIO ->
                    unsupported[ext] = (unsupported[ext] ?: 0) + 1
            }
        }
        _state.value = ImportState.Scanning(out.size)

        children.filter { it.mime == DocumentsContract.Document.MIME_TYPE_DIR }
            .sortedWith(childOrder2)
            .forEach { dir -> walk(tree, dir.docId, depth + 1, out, unsupported) }
        return true
    }

    /** Internal copy path for one source document: stable id of tree + document, original extension. */
    private fun destinationFor(entry: AudioEntry): File =
        File(root, "${LocalMusicNaming.stableId("${entry.treeUri}|${entry.docId}")}.${LocalAudioFormats.extensionOf(entry.displayName)}")

    /** Stream a SAF document into [dest], never leaving a half-written file there:
     *  the bytes land in a temp file, which is then renamed over [dest]. */
    private fun copyDocument(tree: Uri, docId: String, dest: File) {
        val source = DocumentsContract.buildDocumentUriUsingTree(tree, docId)
        // The temp file sits in the same directory as dest, so the rename never crosses
        // filesystems. Any leftover ".part" file is deleted by cleanupOrphans.
        val temp = File(dest.parentFile, "${dest.name}.part")
        context.contentResolver.openInputStream(source)?.use { input ->
            temp.outputStream().use { output -> input.copyTo(output, COPY_BUFFER) }
        } ?: throw IllegalStateException("Can't open $docId")
        // File.renameTo won't replace an existing target on every platform, so the old copy is
        // deleted first. If the rename then fails, dest is gone and the .part file stays behind
        // for cleanupOrphans.
        dest.delete() // changed source: drop the previous copy before the rename
        if (!temp.renameTo(dest)) throw IllegalStateException("Can't finalize ${dest.name}")
    }

    /** Tags from the internal copy, title+artist filename fallback. */
    private fun readTrack(file: File, entry: AudioEntry): GeneratedTrack {
        val mmr = MediaMetadataRetriever()
        var tagTitle: String? = null
        var tagArtist: String? = null
        var tagAlbum: String? = null
        var art: String? = null
        try {
            mmr.setDataSource(file.absolutePath)
            tagTitle = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)?.trim()?.ifEmpty { null }
            // The album artist is used only when the track artist tag is absent. A blank artist
            // becomes null and never falls through.
            tagArtist = (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
                ?: mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST))?.trim()?.ifEmpty { null }
            tagAlbum = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)?.trim()?.ifEmpty { null }
            mmr.embeddedPicture?.takeIf { it.isNotEmpty() }?.let { bytes ->
                // One cached image per distinct blob — many tracks share a cover.
                val image = File(artDir, "${LocalMusicNaming.stableId(bytes)}.img")
                if (!image.exists()) image.writeBytes(bytes)
                art = Uri.fromFile(image).toString()
            }
        } catch (e: Exception) {
            // Unreadable tags are fine — the filename fallback below still names the song.
            Log.w(TAG, "No readable tags in ${entry.displayName}", e)
        } finally {
            // release is wrapped in runCatching so a failure there can't hide the returned track.
            runCatching { mmr.release() }
        }
        entry.coverDocId?.let { coverDocId ->
            if (art == null) {
                // The folder cover is keyed by tree plus cover document, so all tracks in the
                // folder share one cached image.
                val image = File(artDir, "${LocalMusicNaming.stableId("${entry.treeUri}|$coverDocId")}.img")
                // An existing cached image is reused as is, so a changed folder cover is never
                // refreshed.
                if (!image.exists()) {
                    runCatching { copyDocument(entry.treeUri, coverDocId, image) }.onSuccess {
                        art = Uri.fromFile(image).toString() // silently skipped on failure
                    }
                } else {
                    art = Uri.fromFile(image).toString()
                }
            }
        }
        val fallback = LocalMusicNaming.fromFileName(entry.displayName)
        return GeneratedTrack(
            name = tagTitle ?: fallback.title,
            artist = tagArtist ?: fallback.artist ?: UNKNOWN_ARTIST,
            artworkUrl = art,
            // Absolute path of the internal copy.
            url = file.absolutePath,
            album = tagAlbum,
        )
    }

    /** Background sweep of internal files no saved playlist references any more. */
    fun cleanupOrphansAsync() {
        scope.launch {
            mutex.withLock {
                runCatching { cleanupOrphans() }
                    .onFailure { Log.w(TAG, "Orphan cleanup failed", it) }
            }
        }
    }

    private suspend fun cleanupOrphans() {
        val playlists = playlistRepository.getAll()
        // An empty list may mean playlists haven't loaded yet. Sweeping then would delete every
        // internal copy, so the sweep is skipped.
        if (playlists.isEmpty()) return // nothing loaded — never sweep blind
        val allTracks = playlists.flatMap { it.tracks }
        val localTracks = allTracks.filter(GeneratedTrack::isLocalFile)
        val usedNames = localTracks.map { File(it.url).name }.toSet()
        // Art is kept if any track uses it, local or not, and it is matched by file name only.
        val usedArt = allTracks.mapNotNull { it.artworkUrl }
            .filter { it.startsWith("file://") }
            .map { Uri.parse(it).lastPathSegment.orEmpty() }
            .toSet()

        root.listFiles()?.forEach { file ->
            if (!file.isFile) return@forEach
            val name = file.name
            val keep = when {
                name.endsWith(".part") -> false // killed copy
                // A copy and its companions share one stem; keep the companion
                // iff the copy it belongs to is still referenced.
                name.endsWith(".lrc") -> usedNames.any { it.substringBeforeLast('.') == name.substringBeforeLast('.') }
                else -> name in usedNames
            }
            if (!keep) file.delete()
        }
        artDir.listFiles()?.forEach { file ->
            if (file.name !in usedArt) file.delete()
        }
    }

    /** Bytes the import cache currently occupies. */
    fun storageBytes(): Long =
        root.walkTopDown().filter { it.isFile }.sumOf { it.length() }

    // --- internals ----------------------------------------------------------

    private fun loadFolders(): List<Uri> {
        val raw = prefs.getString(KEY_FOLDERS, null) ?: return emptyList()
        return raw.split('\n').filter { it.isNotBlank() }.map(Uri::parse)
    }

    private fun saveFolders(folders: List<Uri>) {
        prefs.edit().putString(KEY_FOLDERS, folders.joinToString("\n") { it.toString() }).apply()
        _folders.value = folders
    }

    /**
     * The directory is created on every access, so the first use works without a setup step.
     */
    private val root: File
        get() = File(context.filesDir, DIR).apply { mkdirs() }

    private val artDir: File
        get() = File(root, ART_DIR).apply { mkdirs() }

    private data class AudioEntry(
        val treeUri: Uri,
        val docId: String,
        val displayName: String,
        val sizeBytes: Long,
        val lrcDocId: String?,
        val coverDocId: String?,
    )

    private class Child(val docId: String, val name: String, val mime: String?, val size: Long)

    companion object {
        private const val TAG = "LocalMusicLibrary"
        private const val PREFS = "local_music"
        private const val KEY_FOLDERS = "folders"

        // Copies root under filesDir.
        const val DIR = "local_music"
        private const val ART_DIR = "art"

        const val UNKNOWN_ARTIST = "Unknown artist"

        /**
         * Also the buffer size handed to InputStream.copyTo.
         */
        private const val COPY_BUFFER = 256 * 1024 // 256 KB copy buffer
        private const val MAX_DEPTH = 24
        /**
         * 200 MB must stay free on top of the new bytes.
         */
        private const val SPACE_MARGIN_BYTES = 200L * 1024 * 1024 // new bytes + margin must fit
        private val COVER_NAMES = setOf("cover", "folder", "front", "album", "albumart")
        private val IMAGE_EXTENSIONS = setOf("jpg", "jpeg", "png", "webp")

        // Name-sorted ordering keeps every pass over an unchanged tree in the
        // same order; mime breaks the (unlikely) same-name tie.
        private val childOrder1 = compareBy<Child>({ it.name.lowercase(Locale.ROOT) }, { it.mime.orEmpty() })
        /**
         * Identical to childOrder1, so directories are visited in the same name order.
         */
        private val childOrder2 = compareBy<Child>({ it.name.lowercase(Locale.ROOT) }, { it.mime.orEmpty() })
    }
}
