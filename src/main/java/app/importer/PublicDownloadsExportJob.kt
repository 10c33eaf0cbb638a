/*
 * Writes one saved playlist's title and tracks through the repository's storage; a failure carried
 * in the returned result is logged rather than rethrown or returned.
 */
package app.importer

import android.util.Log

/** Exports one playlist to public Downloads and logs a failure. */
private class PublicDownloadsExportJob(
    private val repository: PlaylistRepository,
    private val playlist: SavedPlaylist,
) {
    suspend fun run() {
        val exportResult = repository.storage.savePlaylist(
            title = playlist.title,
            tracks = playlist.tracks,
        )
        // A successful export yields null here, so nothing is logged.
        exportResult.exceptionOrNull()?.let { error ->
            Log.e(
                "PlaylistRepository",
                "Public Downloads export failed for \"${playlist.title}\"",
                error,
            )
        }
    }
}
