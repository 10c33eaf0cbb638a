/*
 * Sort choices for the song list, each pairing a stored id with a label.
 */
package com.garvinor.app.ui.settings

/** Sort order for the song list. */
enum class SongSortOption(val id: String, val label: String) {
    RECENT("recent", "Recently Added"),
    OLDEST("oldest", "Oldest First"),
    TITLE_AZ("title_az", "Title (A-Z)"),
    ARTIST_AZ("artist_az", "Artist (A-Z)"),
    SIZE_DESC("size_desc", "File Size"),
    ;

    companion object {
        /**
         * A null or unknown id falls back to RECENT.
         */
        fun fromId(id: String?): SongSortOption = entries.firstOrNull { it.id == id } ?: RECENT
    }
}
