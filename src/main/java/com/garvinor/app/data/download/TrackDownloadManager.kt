package com.garvinor.app.data.download

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.garvinor.app.data.artwork.ArtworkRepository
import com.garvinor.app.data.local.DownloadFolderStructure
import com.garvinor.app.data.local.MiscSettings
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.local.db.DownloadedTrackDao
import com.garvinor.app.data.local.db.DownloadedTrackEntity
import com.garvinor.app.data.lossless.LosslessAudioStream
import com.garvinor.app.data.lossless.LosslessMusicApi
import com.garvinor.app.data.lossless.resolveStream
import com.garvinor.app.data.lyrics.LyricsRepository
import com.garvinor.app.data.lyrics.LyricsResult
import com.garvinor.app.data.music.DownloadCandidateSearch
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.YouTubeAudioStream
import com.garvinor.app.data.plugin.ModuleManager
import com.garvinor.app.data.plugin.ModuleOfflineLicense
import com.garvinor.app.data.plugin.ModulePlaybackResolver
import com.garvinor.app.data.plugin.SegmentedDashBridge
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads tracks for offline play. Each download runs in the application scope under its key
 * ("artist_title" in lower case, as DownloadedTrackDao.findByTrackKey matches): the lossless
 * backends (add-ons and provider modules) are asked first at the download quality, YouTube Music
 * second; the file gets its tags, cover and lyrics (a .lrc beside it when synced), lands in the
 * download folder (or the chosen document tree) and is recorded in [DownloadedTrackDao].
 * [downloads] shows progress; a notification offers cancel, which [DownloadCancelReceiver] passes
 * to [cancel]. A cancelled or failed download leaves no file behind.
 */
@Singleton
class TrackDownloadManager @Inject constructor(
    @ApplicationContext internal val context: Context,
    internal val innerTube: InnerTubeMusicApi,
    private val artworkRepository: ArtworkRepository,
    internal val lyricsRepository: LyricsRepository,
    private val audioTagWriter: AudioTagWriter,
    private val okHttpClient: OkHttpClient,
    internal val downloadedTrackDao: DownloadedTrackDao,
    private val settingsPreferences: SettingsPreferences,
    private val applicationScope: CoroutineScope,
    private val moduleResolver: ModulePlaybackResolver,
    private val segBridge: SegmentedDashBridge,
    private val offlineLicense: ModuleOfflineLicense,
    private val moduleManager: ModuleManager,
    private val flacTranscoder: ModuleFlacTranscoder,
    private val losslessMusicApi: LosslessMusicApi,
) {
    private val _downloads = MutableStateFlow<Map<String, DownloadProgress>>(emptyMap())

    /** Every running or recently ended download by key. */
    val downloads: StateFlow<Map<String, DownloadProgress>> = _downloads.asStateFlow()

    private val jobs = ConcurrentHashMap<String, Job>()

    fun isDownloading(title: String, artist: String): Boolean =
        _downloads.value[downloadKey(title, artist)]?.let { !it.isFinished && it.error == null } == true

    suspend fun isTrackDownloaded(title: String, artist: String): Boolean =
        downloadedTrackDao.findByTitleAndArtist(title, artist) != null

    /**
     * Starts downloading the track unless it is already running; returns its key. [durationSeconds]
     * helps pick the right recording.
     */
    fun downloadTrack(
        title: String,
        artist: String,
        album: String? = null,
        artworkUrl: String? = null,
        videoId: String? = null,
        durationSeconds: Long? = null,
    ): String {
        val key = downloadKey(title, artist)
        synchronized(jobs) {
            if (jobs[key]?.isActive == true) return key
            _downloads.update { it + (key to DownloadProgress(key = key, title = title, artist = artist)) }
            val job = applicationScope.launch(Dispatchers.IO, CoroutineStart.LAZY) {
                runDownload(DownloadRequest(key, title, artist, album, artworkUrl, videoId, durationSeconds?.toInt()))
            }
            jobs[key] = job
            job.invokeOnCompletion { jobs.remove(key, job) }
            job.start()
        }
        return key
    }

    /** Cancels the download with [key]; its partial files are deleted and its entry removed. */
    fun cancel(key: String) {
        val job = jobs[key]
        if (job != null) {
            job.cancel(CancellationException("Download cancelled"))
        } else {
            _downloads.update { it - key }
            NotificationManagerCompat.from(context).cancel(notificationId(key))
        }
    }

    private data class DownloadRequest(
        val key: String,
        val title: String,
        val artist: String,
        val album: String?,
        val artworkUrl: String?,
        val videoId: String?,
        val durationSeconds: Int?,
    )

    /** What a source produced: the untagged audio in [file]; [remuxToOgg] marks a WebM/Opus file. */
    private data class FetchedAudio(
        val file: File,
        val extension: String,
        val mimeType: String,
        val formatBadge: String,
        val bitrateKbps: Int?,
        val durationSeconds: Int?,
        val album: String?,
        val artworkUrl: String?,
        val isrc: String?,
        val isLossless: Boolean,
        val remuxToOgg: Boolean = false,
    )

    private suspend fun runDownload(request: DownloadRequest) {
        val key = request.key
        val workDir = File(context.cacheDir, WORK_DIR).apply { mkdirs() }
        val base = safeFileName(key)
        val parts = mutableListOf<File>()
        var placed: Placed? = null
        try {
            val misc = settingsPreferences.settings.first()
            notifyProgress(request, 0)
            val fetched = fetchLossless(request, misc, workDir, base, parts)
                ?: fetchYouTube(request, workDir, base, parts)

            val resolvedAlbum = Ref.ObjectRef<String>().apply { element = fetched.album ?: request.album.orEmpty() }
            val lyrics = if (misc.downloadLyrics) fetchLyrics(request.title, request.artist, resolvedAlbum) as? LyricsResult.Success else null
            val syncedLrc = lyrics?.takeIf { it.isSynced && it.lines.isNotEmpty() }?.let(::toLrc)
            val plain = lyrics?.plainLyrics?.takeIf { it.isNotBlank() }
                ?: lyrics?.lines?.joinToString("\n") { it.text }?.takeIf { it.isNotBlank() }
            val artworkUrl = request.artworkUrl ?: fetched.artworkUrl
                ?: runCatching { artworkRepository.resolve(request.title, request.artist) }.getOrNull()
            val artwork = artworkUrl?.let { audioTagWriter.fetchArtwork(it) }
            val tags = AudioTags(
                title = request.title,
                artist = request.artist,
                album = resolvedAlbum.element.takeIf { it.isNotBlank() },
                albumArtist = LosslessMusicApi.primaryArtist(request.artist),
                isrc = fetched.isrc,
                lyrics = syncedLrc ?: plain,
            )
            val ogg = File(workDir, "$base.opus").also { parts += it }
            val (audio, extension) = when {
                // A WebM/Opus download is remuxed into Ogg Opus, which carries the tags.
                fetched.remuxToOgg && audioTagWriter.remuxWebmToOgg(fetched.file, ogg, tags, artwork) -> ogg to "opus"
                fetched.remuxToOgg -> fetched.file to "webm"
                else -> {
                    if (!audioTagWriter.write(fetched.file, tags, artwork)) {
                        Log.i(TAG, "no tags written for '${request.title}' (${fetched.formatBadge})")
                    }
                    fetched.file to fetched.extension
                }
            }
            currentCoroutineContext().ensureActive()

            placed = place(misc, request, tags.album, audio, "$base.$extension", if (extension == "webm") "audio/webm" else fetched.mimeType, syncedLrc)
            val entity = DownloadedTrackEntity(
                title = request.title,
                artist = request.artist,
                album = tags.album.orEmpty(),
                artworkUrl = artworkUrl,
                filePath = placed.filePath,
                mediaStoreUri = placed.contentUri,
                fileSizeBytes = placed.size,
                formatBadge = fetched.formatBadge,
                durationMs = (fetched.durationSeconds ?: request.durationSeconds ?: 0) * 1000L,
                bitrateKbps = fetched.bitrateKbps,
                isQobuz = fetched.isLossless,
                hasLyrics = lyrics != null,
                syncedLyrics = syncedLrc,
                plainLyrics = plain,
                lrcFilePath = placed.lrcPath,
                downloadedAtMillis = System.currentTimeMillis(),
            )
            withContext(NonCancellable) {
                downloadedTrackDao.insert(entity)
                update(key) { it.copy(progressPercent = 100, bytesDownloaded = placed.size, totalBytes = placed.size, formatBadge = fetched.formatBadge, isFinished = true) }
                notifyDone(request, null)
            }
            forgetLater(key)
        } catch (e: CancellationException) {
            withContext(NonCancellable) {
                parts.forEach { it.delete() }
                placed?.let { deletePlaced(it) }
                _downloads.update { it - key }
                NotificationManagerCompat.from(context).cancel(notificationId(key))
            }
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "download of '${request.title}' failed: ${e.message}")
            parts.forEach { it.delete() }
            placed?.let { deletePlaced(it) }
            update(key) { it.copy(error = e.message ?: e.javaClass.simpleName) }
            notifyDone(request, e.message ?: "Download failed")
            forgetLater(key)
        } finally {
            parts.forEach { it.delete() }
        }
    }

    /** The track from a lossless backend, or null when none is enabled or none has it. */
    private suspend fun fetchLossless(
        request: DownloadRequest,
        misc: MiscSettings,
        workDir: File,
        base: String,
        parts: MutableList<File>,
    ): FetchedAudio? {
        if (misc.downloadQuality == -1) return null
        val stream = runCatching {
            losslessMusicApi.resolveStream(
                request.title, request.artist, request.durationSeconds, request.album,
                misc.downloadQuality, emptySet(), isDownload = true,
            )
        }.onFailure { if (it is CancellationException) throw it }.getOrNull() ?: return null
        moduleResolver.record(ModulePlaybackResolver.trackKey(request.artist, request.title), stream)
        val file: File
        val extension: String
        val mime: String
        if (stream.isSegmented) {
            file = File(workDir, "$base.flac").also { parts += it }
            val ok = flacTranscoder.downloadAsFlac(stream, file, offlineLicense.keySetId(request.key)) { done, total ->
                update(request.key) { it.copy(progressPercent = done * 100 / total.coerceAtLeast(1), formatBadge = badgeOf(stream)) }
            }
            stream.drm?.let { offlineLicense.release(request.key, it) }
            if (!ok) throw IOException("Module stream could not be made into FLAC")
            extension = "flac"
            mime = "audio/flac"
        } else {
            extension = stream.fileExtension
            mime = stream.mimeType
            file = File(workDir, "$base.$extension").also { parts += it }
            httpDownload(request, stream.url, stream.requestHeaders, file, badgeOf(stream))
        }
        return FetchedAudio(
            file = file,
            extension = extension,
            mimeType = mime,
            formatBadge = badgeOf(stream),
            bitrateKbps = null,
            durationSeconds = stream.durationSeconds,
            album = stream.album,
            artworkUrl = stream.artworkUrl,
            isrc = stream.isrc,
            isLossless = stream.codecLabel != "MP3",
        )
    }

    /** The track from YouTube Music; a WebM/Opus stream is marked for remuxing into Ogg Opus. */
    private suspend fun fetchYouTube(
        request: DownloadRequest,
        workDir: File,
        base: String,
        parts: MutableList<File>,
    ): FetchedAudio {
        val videoId = request.videoId?.takeIf { it.isNotBlank() }
            ?: DownloadCandidateSearch(request.title, request.artist, innerTube, emptySet(), 3).run().firstOrNull()?.videoId
            ?: throw IOException("No source has this track")
        val stream: YouTubeAudioStream = runCatching { resolveOpusStream(videoId) }
            .onFailure { if (it is CancellationException) throw it }
            .getOrNull()
            ?: resolvePlaybackStream(videoId)
            ?: throw IOException("No stream for $videoId")
        val isOpus = stream.mimeType.orEmpty().contains("opus") || stream.mimeType.orEmpty().contains("webm")
        val badge = if (isOpus) "OPUS" else "AAC"
        val raw = File(workDir, "$base.${if (isOpus) "webm" else "m4a"}").also { parts += it }
        val headers = stream.userAgent?.let { mapOf("User-Agent" to it) }.orEmpty()
        httpDownload(request, stream.url, headers, raw, badge)
        return FetchedAudio(
            file = raw,
            extension = if (isOpus) "opus" else "m4a",
            mimeType = if (isOpus) "audio/ogg" else "audio/mp4",
            formatBadge = badge,
            bitrateKbps = stream.bitrate.takeIf { it > 0 }?.div(1000),
            durationSeconds = null,
            album = null,
            artworkUrl = null,
            isrc = null,
            isLossless = false,
            remuxToOgg = isOpus,
        )
    }

    private suspend fun httpDownload(request: DownloadRequest, url: String, headers: Map<String, String>, target: File, badge: String) {
        val call = okHttpClient.newCall(
            Request.Builder().url(url).apply { headers.forEach { (name, value) -> header(name, value) } }.build(),
        )
        val job = currentCoroutineContext()[Job]
        val handle = job?.invokeOnCompletion { if (it is CancellationException) call.cancel() }
        try {
            call.execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                val total = response.body.contentLength()
                var done = 0L
                var lastPercent = -1
                response.body.byteStream().use { input ->
                    target.outputStream().buffered().use { out ->
                        val buffer = ByteArray(64 * 1024)
                        while (true) {
                            currentCoroutineContext().ensureActive()
                            val read = input.read(buffer)
                            if (read < 0) break
                            out.write(buffer, 0, read)
                            done += read
                            val percent = if (total > 0) (done * 100 / total).toInt() else 0
                            if (percent != lastPercent) {
                                lastPercent = percent
                                update(request.key) { it.copy(progressPercent = percent, bytesDownloaded = done, totalBytes = total, formatBadge = badge) }
                                notifyProgress(request, percent)
                            }
                        }
                    }
                }
            }
        } catch (e: IOException) {
            currentCoroutineContext().ensureActive()
            throw e
        } finally {
            handle?.dispose()
        }
    }

    /** Where a download ended up. */
    private data class Placed(val filePath: String, val contentUri: String?, val size: Long, val lrcPath: String?)

    /**
     * Moves [audio] into the download folder (or the chosen document tree), below artist/album
     * folders as set, under a name that does not clash, and writes the .lrc beside it.
     */
    private suspend fun place(
        misc: MiscSettings,
        request: DownloadRequest,
        album: String?,
        audio: File,
        fileName: String,
        mimeType: String,
        syncedLrc: String?,
    ): Placed = withContext(Dispatchers.IO) {
        val artistFolder = safeFileName(
            if (misc.primaryArtistOnly || misc.useAlbumArtistForFolders) LosslessMusicApi.primaryArtist(request.artist) else request.artist,
        )
        val folders = when (misc.downloadStructure) {
            DownloadFolderStructure.FLAT -> emptyList()
            DownloadFolderStructure.ARTIST -> listOf(artistFolder)
            DownloadFolderStructure.ARTIST_ALBUM -> listOf(artistFolder, safeFileName(album?.takeIf { it.isNotBlank() } ?: "Unknown album"))
        }
        val displayName = safeFileName("${request.artist} - ${request.title}") + "." + fileName.substringAfterLast('.')
        val lrcName = displayName.substringBeforeLast('.') + ".lrc"
        if (misc.downloadTreeUri.isNotBlank()) {
            val tree = Uri.parse(misc.downloadTreeUri)
            var dir = DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree))
            folders.forEach { name -> dir = findOrCreateDir(dir, name) }
            val doc = DocumentsContract.createDocument(context.contentResolver, dir, mimeType, displayName)
                ?: throw IOException("Cannot create $displayName in the download folder")
            context.contentResolver.openOutputStream(doc)?.use { out -> audio.inputStream().use { it.copyTo(out) } }
                ?: throw IOException("Cannot write $displayName")
            val lrcDoc = syncedLrc?.let { text ->
                DocumentsContract.createDocument(context.contentResolver, dir, "application/octet-stream", lrcName)?.also { uri ->
                    context.contentResolver.openOutputStream(uri)?.use { it.write(text.toByteArray()) }
                }
            }
            Placed(doc.toString(), doc.toString(), audio.length(), lrcDoc?.toString())
        } else {
            val root = File(
                context.getExternalFilesDir(Environment.DIRECTORY_MUSIC) ?: File(context.filesDir, "Music"),
                misc.downloadFolder.ifBlank { "LastWave" },
            )
            val dir = folders.fold(root) { parent, name -> File(parent, name) }.apply { mkdirs() }
            var target = File(dir, displayName)
            var n = 2
            while (target.exists()) {
                target = File(dir, displayName.substringBeforeLast('.') + " ($n)." + displayName.substringAfterLast('.'))
                n++
            }
            if (!audio.renameTo(target)) {
                audio.copyTo(target)
                audio.delete()
            }
            val lrc = syncedLrc?.let { text -> File(dir, target.nameWithoutExtension + ".lrc").apply { writeText(text) } }
            Placed(target.absolutePath, null, target.length(), lrc?.absolutePath)
        }
    }

    private fun findOrCreateDir(parent: Uri, name: String): Uri {
        val resolver = context.contentResolver
        val children = DocumentsContract.buildChildDocumentsUriUsingTree(parent, DocumentsContract.getDocumentId(parent))
        resolver.query(children, arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_MIME_TYPE), null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                if (cursor.getString(1) == name && cursor.getString(2) == DocumentsContract.Document.MIME_TYPE_DIR) {
                    return DocumentsContract.buildDocumentUriUsingTree(parent, cursor.getString(0))
                }
            }
        }
        return DocumentsContract.createDocument(resolver, parent, DocumentsContract.Document.MIME_TYPE_DIR, name)
            ?: throw IOException("Cannot create folder $name")
    }

    private fun deletePlaced(placed: Placed) {
        runCatching {
            if (placed.contentUri != null) {
                DocumentsContract.deleteDocument(context.contentResolver, Uri.parse(placed.contentUri))
            } else {
                File(placed.filePath).delete()
            }
        }
        placed.lrcPath?.let { path ->
            runCatching {
                if (path.startsWith("content://")) DocumentsContract.deleteDocument(context.contentResolver, Uri.parse(path)) else File(path).delete()
            }
        }
    }

    private fun update(key: String, change: (DownloadProgress) -> DownloadProgress) {
        _downloads.update { map -> map[key]?.let { map + (key to change(it)) } ?: map }
    }

    /** Ended entries leave the map after a while, so it does not grow without end. */
    private fun forgetLater(key: String) {
        applicationScope.launch {
            delay(FINISHED_KEEP_MS)
            _downloads.update { map -> map[key]?.takeIf { it.isFinished || it.error != null }?.let { map - key } ?: map }
        }
    }

    private fun badgeOf(stream: LosslessAudioStream): String = when {
        stream.isDolbyAtmos -> "DOLBY ATMOS"
        stream.codecLabel == "MP3" -> "MP3"
        stream.isHiRes -> "HI-RES"
        else -> "FLAC"
    }

    // ---- notification --------------------------------------------------------------------------

    private fun ensureChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(NotificationManager::class.java) ?: return
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW))
            }
        }
    }

    private fun notifyProgress(request: DownloadRequest, percent: Int) {
        ensureChannel()
        val cancelIntent = PendingIntent.getBroadcast(
            context,
            notificationId(request.key),
            Intent(ACTION_CANCEL_DOWNLOAD).setPackage(context.packageName).putExtra(EXTRA_DOWNLOAD_KEY, request.key),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(request.title)
            .setContentText(request.artist)
            .setOnlyAlertOnce(true)
            .setOngoing(true)
            .setProgress(100, percent, percent <= 0)
            .addAction(0, "Cancel", cancelIntent)
            .build()
        post(request.key, notification)
    }

    private fun notifyDone(request: DownloadRequest, error: String?) {
        ensureChannel()
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(if (error == null) android.R.drawable.stat_sys_download_done else android.R.drawable.stat_notify_error)
            .setContentTitle(request.title)
            .setContentText(error ?: request.artist)
            .setAutoCancel(true)
            .build()
        post(request.key, notification)
    }

    private fun post(key: String, notification: android.app.Notification) {
        try {
            NotificationManagerCompat.from(context).notify(notificationId(key), notification)
        } catch (e: SecurityException) {
            Log.d(TAG, "notifications not allowed: ${e.message}")
        }
    }

    companion object {
        private const val TAG = "TrackDownloadManager"
        private const val WORK_DIR = "track_downloads"
        private const val CHANNEL_ID = "downloads"
        private const val FINISHED_KEEP_MS = 5_000L
        const val ACTION_CANCEL_DOWNLOAD = "com.garvinor.app.ACTION_CANCEL_DOWNLOAD"
        const val EXTRA_DOWNLOAD_KEY = "download_key"

        /** "artist_title" in lower case, the app's track key. */
        fun downloadKey(title: String, artist: String): String =
            "${artist.lowercase(Locale.ROOT)}_${title.lowercase(Locale.ROOT)}"

        private fun notificationId(key: String) = 0x4C57 xor key.hashCode()

        internal fun safeFileName(name: String): String =
            name.replace(Regex("[\\\\/:*?\"<>|\\p{Cntrl}]"), "_").trim().trimEnd('.').take(120).ifBlank { "track" }

        /** Synced lines as LRC ("[mm:ss.xx]text"). */
        internal fun toLrc(result: LyricsResult.Success): String = result.lines.joinToString("\n") { line ->
            val minutes = line.timeMs / 60_000
            val seconds = (line.timeMs % 60_000) / 1000
            val hundredths = (line.timeMs % 1000) / 10
            String.format(Locale.ROOT, "[%02d:%02d.%02d]%s", minutes, seconds, hundredths, line.text)
        }
    }
}
