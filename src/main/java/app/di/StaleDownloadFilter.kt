package app.di

import java.io.File
import java.io.FileFilter

/** Accepts raw download files last modified before [wall]. */
class StaleDownloadFilter(val wall: Long) : FileFilter {
    /**
     * Only plain files are matched, so directories with the prefix are kept.
     */
    override fun accept(file: File): Boolean =
        file.isFile && file.name.startsWith("dl_raw_") && file.lastModified() < wall
}
