package app.importer

import com.garvinor.app.data.generate.GeneratedTrack
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/** Parses a CSV or M3U playlist file and matches each row against search results. */
private class PlaylistParseJob(
    private val fileName: String,
    private val parser: PlaylistParser,
    private val stream: InputStream,
) {
    suspend fun parse(): CsvImportResult {
        // The extension check ignores case, so "MIX.M3U8" is read as M3U and everything else as
        // CSV.
        val isM3u = fileName.endsWith(".m3u", true) || fileName.endsWith(".m3u8", true)
        // Any parse error, even a malformed file, becomes an empty row list rather than a thrown
        // exception.
        val rows: List<CsvRawTrack> = try {
            if (isM3u) parser.parseM3u(stream) else parser.parseCsv(stream)
        } catch (_: Throwable) {
            emptyList()
        }
        // An empty or unreadable file returns a result with zero counts and only the suggested
        // title.
        if (rows.isEmpty()) {
            return CsvImportResult(parser.suggestTitle(fileName), 0, 0, emptyList())
        }

        // One entry per row: null for blank titles, else (matched, track).
        val pairs = coroutineScope {
            // Each row is searched in parallel on IO, and awaitAll keeps the results in row order.
            rows.map { row ->
                async(Dispatchers.IO) {
                    // A blank title yields null, so the row is counted in totalRows but dropped
                    // from tracks.
                    if (row.title.isBlank()) return@async null
                    // A failed search counts as no match instead of cancelling the whole import.
                    val found = try {
                        parser.client.search(row.title, row.artist)
                    } catch (_: Throwable) {
                        null
                    }
                    val matched = found != null && !found.id.isBlank() &&
                        // Fuzzy match: exact title with compatible artist, else weighted similarity.
                        run {
                            val inTitle = PlaylistParser.canonical(PlaylistParser.normalizeTitle(row.title))
                            val inArtist = PlaylistParser.canonical(PlaylistParser.normalizeArtist(row.artist))
                            val outTitle = PlaylistParser.canonical(PlaylistParser.normalizeTitle(found.title))
                            val outArtist = PlaylistParser.canonical(PlaylistParser.normalizeArtist(found.artist))
                            // An equal title scores 100 when the artist is empty, equal, or either
                            // artist contains the other.
                            val titleScore = when {
                                inTitle == outTitle &&
                                    (inArtist.isBlank() || inArtist == outArtist || outArtist.contains(inArtist) || inArtist.contains(outArtist)) -> 100
                                else -> {
                                    val artistScore = when {
                                        // A missing artist on either side scores a neutral 75
                                        // instead of pulling the score to zero.
                                        inArtist.isBlank() || outArtist.isBlank() -> 75
                                        else -> PlaylistParser.similarity(inArtist, outArtist)
                                    }
                                    // Example: artist 80 and title 60 give 28 + 39 = 67, which is
                                    // below the 70 cutoff.
                                    val composite =
                                        artistScore * 0.35 +
                                            PlaylistParser.similarity(inTitle, outTitle) * 0.65
                                    composite.toInt()
                                }
                            }
                            titleScore >= 70
                        }
                    if (matched && found != null) {
                        true to GeneratedTrack(
                            name = row.title.trim(),
                            artist = row.artist.trim(),
                            artworkUrl = found.artworkUrl,
                            album = row.album?.trim()?.ifBlank { found.album },
                        )
                    } else {
                        // An unmatched row is still imported, without artwork, and gets a
                        // placeholder artist when its own is blank.
                        false to GeneratedTrack(
                            name = row.title.trim(),
                            artist = row.artist.trim().ifBlank { "Unknown Artist" },
                            album = row.album?.trim(),
                        )
                    }
                }
            }.awaitAll()
        }

        val tracks = pairs.filterNotNull().map { it.second }
        val matchedCount = pairs.count { it?.first == true }

        return CsvImportResult(
            suggestedTitle = parser.suggestTitle(fileName),
            totalRows = rows.size,
            matchedCount = matchedCount,
            tracks = tracks,
        )
    }
}
