package com.garvinor.app

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import android.provider.MediaStore
import java.io.File
import java.net.URLConnection
import org.robolectric.Robolectric

/**
 * The start command's files (StartCommand): this machine's files as a documents provider, which the
 * system's file picker hands the app (a document's id is its path), and MediaStore, whose gallery and
 * Downloads keep what the app saves there under target/start/.
 */
object HostFiles {
    const val AUTHORITY = "com.garvinor.app.start.documents"

    fun register() {
        Robolectric.buildContentProvider(HostDocuments::class.java).create(AUTHORITY)
        Robolectric.buildContentProvider(HostMedia::class.java).create(MediaStore.AUTHORITY)
    }
}

/**
 * Documents and trees (DocumentsContract's URIs) of this machine's files. Robolectric's resolver calls a
 * provider's pre-O query, which a DocumentsProvider refuses: this one answers the document URIs itself.
 */
class HostDocuments : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val file = File(DocumentsContract.getDocumentId(uri))
        val files = if (uri.lastPathSegment == "children") file.listFiles().orEmpty().sorted() else listOf(file)
        return MatrixCursor(projection ?: arrayOf(Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE)).apply {
            files.forEach { child ->
                addRow(columnNames.map { column ->
                    when (column) {
                        Document.COLUMN_DOCUMENT_ID -> child.path
                        Document.COLUMN_DISPLAY_NAME -> child.name
                        Document.COLUMN_MIME_TYPE -> mimeOf(child)
                        Document.COLUMN_SIZE -> child.length()
                        Document.COLUMN_LAST_MODIFIED -> child.lastModified()
                        else -> null
                    }
                })
            }
        }
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode))

    override fun getType(uri: Uri) = mimeOf(File(DocumentsContract.getDocumentId(uri)))

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    private fun mimeOf(file: File) =
        if (file.isDirectory) Document.MIME_TYPE_DIR else URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
}

class HostMedia : ContentProvider() {
    private val files = mutableListOf<File>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        files += File("target/start", values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: "media${files.size + 1}").absoluteFile
        println("saved to MediaStore: ${files.last()}")
        return ContentUris.withAppendedId(uri, files.size.toLong())
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(files[ContentUris.parseId(uri).toInt() - 1], ParcelFileDescriptor.parseMode(mode))

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 1

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = if (files[ContentUris.parseId(uri).toInt() - 1].delete()) 1 else 0

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) = null

    override fun getType(uri: Uri): String? = null
}
