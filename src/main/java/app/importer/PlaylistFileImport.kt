package app.importer

import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Imports a playlist file. Parses on IO via [PlaylistParseJob], saves the result
 * as a "custom" playlist and returns the saved playlist together with the parse
 * result.
 *
 * Names ending in ".m3u" or ".m3u8" (any case) are labelled M3U, everything else CSV.
 */
suspend fun importPlaylistFile(
    deps: ImportDependencies,
    inputStream: InputStream,
    sourceName: String,
): Pair<SavedPlaylist, CsvImportResult> {
    // The stream is read inside the IO context, so the blocking parse never runs on the caller's
    // dispatcher.
    val result = withContext(Dispatchers.IO) {
        PlaylistParseJob(sourceName, deps.fileParser, inputStream)()
    }
    // Only the suffix counts, so "list.M3U8" is M3U and "list.m3u.txt" is CSV.
    val importKind = if (sourceName.endsWith(".m3u", ignoreCase = true) ||
        sourceName.endsWith(".m3u8", ignoreCase = true)
    ) {
        "M3U"
    } else {
        "CSV"
    }
    // Example: 12 tracks with 9 matched gives "M3U Import • 12 tracks (9 matched)".
    val description = "$importKind Import • ${result.tracks.size} tracks (${result.matchedCount} matched)"
    val savedPlaylist = deps.playlistRepository.savePlaylist(
        result.suggestedTitle,
        description,
        "custom",
        result.tracks,
        null,
    )
    return savedPlaylist to result
}
