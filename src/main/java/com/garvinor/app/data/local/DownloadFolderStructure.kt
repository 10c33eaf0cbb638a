package com.garvinor.app.data.local

/**
 * How downloaded files are laid out below the download folder: all in one folder, one folder per
 * artist, or artist then album. The [id] is the stored value.
 */
enum class DownloadFolderStructure(val id: String) {
    FLAT("flat"),
    ARTIST("artist"),
    ARTIST_ALBUM("artist_album");

    companion object {
        /** A missing or unknown id reads as FLAT. */
        fun fromId(id: String?): DownloadFolderStructure = entries.firstOrNull { it.id == id?.trim() } ?: FLAT
    }
}
