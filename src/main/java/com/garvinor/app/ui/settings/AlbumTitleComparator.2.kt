/*
 * Orders downloaded albums alphabetically by title, ignoring letter case.
 */
package com.garvinor.app.ui.settings

private class AlbumTitleComparator : Comparator<DownloadedAlbum> {
    /**
     * Titles differing only in case, like "Abc" and "abc", return zero.
     */
    override fun compare(a: DownloadedAlbum, b: DownloadedAlbum): Int =
        compareValues(a.title.lowercase(), b.title.lowercase())
}
