package com.garvinor.app.util

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Writes what the user exports to shared storage: share-card images into the gallery (and from
 * there to a share sheet) and the public playlist mirror into the document the user picked.
 */
@Singleton
class FileExportHelper @Inject constructor(
    @ApplicationContext private val appContext: Context,
) {
    private val prefs by lazy { appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) }

    /** Saves the image as a PNG under Pictures/LastWave and gives its content URI. */
    suspend fun saveImageToGallery(bitmap: Bitmap, title: String): Result<Uri> = withContext(Dispatchers.IO) {
        runCatching {
            val resolver = appContext.contentResolver
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "${safeFileName(title)}_${System.currentTimeMillis()}.png")
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/$FOLDER")
                    put(MediaStore.Images.Media.IS_PENDING, 1)
                }
            }
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?: error("MediaStore refused the image")
            try {
                val written = resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                check(written == true) { "Could not write the image" }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    resolver.update(uri, ContentValues().apply { put(MediaStore.Images.Media.IS_PENDING, 0) }, null, null)
                }
            } catch (e: Exception) {
                // A half-written row would show as a broken image in the gallery.
                resolver.delete(uri, null, null)
                throw e
            }
            uri
        }
    }

    /** Saves the image to the gallery and opens the share sheet for it. */
    suspend fun shareImage(context: Context, bitmap: Bitmap, title: String): Result<Unit> =
        saveImageToGallery(bitmap, title).mapCatching { uri ->
            val send = Intent(Intent.ACTION_SEND).apply {
                type = "image/png"
                putExtra(Intent.EXTRA_STREAM, uri)
                putExtra(Intent.EXTRA_TITLE, title)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            val chooser = Intent.createChooser(send, title).apply {
                if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            withContext(Dispatchers.Main) { context.startActivity(chooser) }
        }

    /**
     * Saves an exported playlist ([extension] "csv" or "m3u") under Downloads/LastWave; the file's
     * path below Downloads.
     */
    suspend fun savePlaylistFile(title: String, extension: String, mimeType: String, content: String): Result<String> =
        withContext(Dispatchers.IO) {
            runCatching {
                val name = "${safeFileName(title)}.$extension"
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val values = ContentValues().apply {
                        put(MediaStore.Downloads.DISPLAY_NAME, name)
                        put(MediaStore.Downloads.MIME_TYPE, mimeType)
                        put(MediaStore.Downloads.RELATIVE_PATH, "${Environment.DIRECTORY_DOWNLOADS}/$FOLDER")
                    }
                    val resolver = appContext.contentResolver
                    val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                        ?: error("MediaStore refused the file")
                    val stream = resolver.openOutputStream(uri) ?: error("Cannot open $uri")
                    stream.use { it.write(content.toByteArray(Charsets.UTF_8)) }
                } else {
                    val dir = java.io.File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), FOLDER)
                    dir.mkdirs()
                    java.io.File(dir, name).writeText(content)
                }
                "$FOLDER/$name"
            }
        }

    /** Remembers the document the public playlist mirror is written to and keeps access to it. */
    fun rememberPlaylistMirrorUri(uri: Uri) {
        runCatching {
            appContext.contentResolver.takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
            )
        }
        prefs.edit().putString(KEY_MIRROR_URI, uri.toString()).apply()
    }

    /** The remembered mirror document, or null when the user never picked one. */
    fun playlistMirrorUri(): Uri? = prefs.getString(KEY_MIRROR_URI, null)?.let(Uri::parse)

    /** Replaces the mirror document's content; fails when no document was picked. */
    suspend fun writePlaylistMirror(content: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val uri = playlistMirrorUri() ?: error("No playlist mirror file chosen")
            val stream = appContext.contentResolver.openOutputStream(uri, "wt") ?: error("Cannot open $uri")
            stream.use { it.write(content.toByteArray(Charsets.UTF_8)) }
        }
    }

    private companion object {
        const val PREFS_NAME = "file_export"
        const val KEY_MIRROR_URI = "playlist_mirror_uri"
        const val FOLDER = "LastWave"

        /** Keeps letters, digits, spaces, dots, dashes and underscores; a blank result becomes "LastWave". */
        fun safeFileName(title: String): String =
            title.replace(Regex("[^\\p{L}\\p{N} ._-]"), "_").trim().take(80).ifBlank { FOLDER }
    }
}
