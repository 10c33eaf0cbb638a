package com.garvinor.app.data.playlist

import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.YouTubeMusicTrack
import java.io.InputStream
import java.text.Normalizer
import java.util.Locale
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Reads a CSV or M3U playlist file into rows and matches each row against YouTube Music songs
 * ([matchRows], also used by the Spotify and Apple Music importers).
 */
@Singleton
class CsvPlaylistImporter @Inject constructor(
    private val innerTubeMusicApi: InnerTubeMusicApi,
) {
    /** Parses [stream] (M3U when [fileName] says so, CSV otherwise) and matches every row. */
    suspend fun import(stream: InputStream, fileName: String): CsvImportResult {
        // The extension check ignores case, so "MIX.M3U8" is read as M3U and everything else as
        // CSV.
        val isM3u = fileName.endsWith(".m3u", true) || fileName.endsWith(".m3u8", true)
        // Any parse error, even a malformed file, becomes an empty row list rather than a thrown
        // exception.
        val rows: List<ExternalTrackRow> = try {
            val text = stream.bufferedReader().readText()
            if (isM3u) parseM3u(text) else parseCsv(text)
        } catch (_: Throwable) {
            emptyList()
        }
        return matchRows(suggestTitle(fileName), rows)
    }

    /** [matchExternalRows] with this importer's search. */
    suspend fun matchRows(suggestedTitle: String, rows: List<ExternalTrackRow>): CsvImportResult =
        innerTubeMusicApi.matchExternalRows(suggestedTitle, rows)

    companion object {
        internal const val MAX_PARALLEL_SEARCHES = 4
        private val TITLE_HEADERS = setOf("title", "track name", "track", "name", "song", "song name", "track title")
        private val ARTIST_HEADERS = setOf("artist", "artist name", "artist name(s)", "artists", "artist(s)", "performer")
        private val ALBUM_HEADERS = setOf("album", "album name", "album title")
        private val BRACKETS = Regex("""\s*[(\[][^)\]]*[)\]]""")
        private val DASH_SUFFIX = Regex("""\s+-\s+.*$""")
        private val FEAT_TAIL = Regex("""(?i)\s+(feat\.?|ft\.?|featuring)\s+.*$""")
        private val ARTIST_SEPARATORS = Regex("""(?i)\s*(,|&|;|/|\bx\b|\band\b|\bwith\b)\s*""")
        private val NON_ALNUM = Regex("""[^\p{L}\p{N}]+""")
        private val COMBINING_MARKS = Regex("""\p{M}+""")

        /** "My_Mix.csv" gives "My Mix"; a blank name gives "Imported Playlist". */
        fun suggestTitle(fileName: String): String =
            fileName.substringAfterLast('/').substringBeforeLast('.')
                .replace('_', ' ').trim().ifBlank { "Imported Playlist" }

        /**
         * CSV rows (RFC 4180 quoting: quoted fields may hold commas, doubled quotes and line
         * breaks; `;` or tab separators are detected from the first line). A first line naming a
         * title column is a header and picks the title/artist/album columns; without one the
         * columns are title, artist, album. Rows without a title field are kept blank (and then
         * dropped by the matcher).
         */
        fun parseCsv(text: String): List<ExternalTrackRow> {
            val body = text.removePrefix("\uFEFF")
            val firstLine = body.lineSequence().firstOrNull().orEmpty()
            val separator = listOf(',', ';', '\t').maxByOrNull { c -> firstLine.count { it == c } } ?: ','
            val records = splitCsv(body, separator).filter { record -> record.any { it.isNotBlank() } }
            if (records.isEmpty()) return emptyList()
            val header = records.first().map { it.trim().lowercase(Locale.ROOT) }
            val titleColumn = header.indexOfFirst { it in TITLE_HEADERS }
            val hasHeader = titleColumn >= 0
            val artistColumn = if (hasHeader) header.indexOfFirst { it in ARTIST_HEADERS } else 1
            val albumColumn = if (hasHeader) header.indexOfFirst { it in ALBUM_HEADERS } else 2
            val dataRows = if (hasHeader) records.drop(1) else records
            return dataRows.map { fields ->
                ExternalTrackRow(
                    title = fields.getOrNull(if (hasHeader) titleColumn else 0)?.trim().orEmpty(),
                    artist = fields.getOrNull(artistColumn)?.trim().orEmpty(),
                    album = fields.getOrNull(albumColumn)?.trim()?.takeIf { it.isNotEmpty() },
                )
            }
        }

        private fun splitCsv(text: String, separator: Char): List<List<String>> {
            val records = mutableListOf<List<String>>()
            var fields = mutableListOf<String>()
            val field = StringBuilder()
            var quoted = false
            var i = 0
            while (i < text.length) {
                val c = text[i]
                when {
                    quoted && c == '"' && text.getOrNull(i + 1) == '"' -> { field.append('"'); i++ }
                    c == '"' && (quoted || field.isBlank()) -> { quoted = !quoted; if (quoted) field.setLength(0) }
                    !quoted && c == separator -> { fields += field.toString(); field.setLength(0) }
                    !quoted && (c == '\n' || c == '\r') -> {
                        if (c == '\r' && text.getOrNull(i + 1) == '\n') i++
                        fields += field.toString(); field.setLength(0)
                        records += fields; fields = mutableListOf()
                    }
                    else -> field.append(c)
                }
                i++
            }
            if (field.isNotEmpty() || fields.isNotEmpty()) {
                fields += field.toString()
                records += fields
            }
            return records
        }

        /** M3U entries: `#EXTINF:<seconds>,Artist - Title` lines, or bare file names as titles. */
        fun parseM3u(text: String): List<ExternalTrackRow> {
            val rows = mutableListOf<ExternalTrackRow>()
            var pendingInfo: String? = null
            text.removePrefix("\uFEFF").lineSequence().map { it.trim() }.filter { it.isNotEmpty() }.forEach { line ->
                when {
                    line.startsWith("#EXTINF", ignoreCase = true) -> pendingInfo = line.substringAfter(',', "").trim()
                    line.startsWith("#") -> Unit
                    else -> {
                        val info = pendingInfo?.takeIf { it.isNotBlank() }
                            ?: line.substringAfterLast('/').substringAfterLast('\\').substringBeforeLast('.')
                        pendingInfo = null
                        val artist = if (info.contains(" - ")) info.substringBefore(" - ").trim() else ""
                        val title = if (info.contains(" - ")) info.substringAfter(" - ").trim() else info.trim()
                        rows += ExternalTrackRow(title = title, artist = artist)
                    }
                }
            }
            return rows
        }

        /** Title without bracketed parts, " - suffix" and "feat." tails. */
        fun normalizeTitle(title: String): String =
            title.replace(BRACKETS, "").replace(DASH_SUFFIX, "").replace(FEAT_TAIL, "").trim().ifEmpty { title.trim() }

        /** The first credited artist, without "feat." tails. */
        fun normalizeArtist(artist: String): String =
            artist.replace(FEAT_TAIL, "").split(ARTIST_SEPARATORS).firstOrNull { it.isNotBlank() }?.trim().orEmpty()

        /** Lowercase letters and digits only (accents removed), words joined by one space. */
        fun canonical(text: String): String =
            Normalizer.normalize(text.lowercase(Locale.ROOT), Normalizer.Form.NFD)
                .replace(COMBINING_MARKS, "")
                .replace(NON_ALNUM, " ")
                .trim()

        /** 0..100: 100 minus the edit distance as a percentage of the longer text. */
        fun similarity(a: String, b: String): Int {
            if (a == b) return 100
            if (a.isEmpty() || b.isEmpty()) return 0
            var previous = IntArray(b.length + 1) { it }
            for (i in 1..a.length) {
                val current = IntArray(b.length + 1)
                current[0] = i
                for (j in 1..b.length) {
                    val cost = if (a[i - 1] == b[j - 1]) 0 else 1
                    current[j] = minOf(previous[j] + 1, current[j - 1] + 1, previous[j - 1] + cost)
                }
                previous = current
            }
            return ((1.0 - previous[b.length].toDouble() / maxOf(a.length, b.length)) * 100).toInt()
        }

        /**
         * Fuzzy match: exact title with compatible artist scores 100, else a weighted similarity
         * (artist 35 %, title 65 %).
         */
        fun matchScore(row: ExternalTrackRow, found: YouTubeMusicTrack): Int {
            val inTitle = canonical(normalizeTitle(row.title))
            val inArtist = canonical(normalizeArtist(row.artist))
            val outTitle = canonical(normalizeTitle(found.title))
            val outArtist = canonical(normalizeArtist(found.artist))
            // An equal title scores 100 when the artist is empty, equal, or either artist contains
            // the other.
            return when {
                inTitle == outTitle &&
                    (inArtist.isBlank() || inArtist == outArtist || outArtist.contains(inArtist) || inArtist.contains(outArtist)) -> 100
                else -> {
                    val artistScore = when {
                        // A missing artist on either side scores a neutral 75 instead of pulling
                        // the score to zero.
                        inArtist.isBlank() || outArtist.isBlank() -> 75
                        else -> similarity(inArtist, outArtist)
                    }
                    // Example: artist 80 and title 60 give 28 + 39 = 67, which is below the 70
                    // cutoff.
                    (artistScore * 0.35 + similarity(inTitle, outTitle) * 0.65).toInt()
                }
            }
        }
    }
}

/**
 * Matches each row against a song search: the best-scoring result ([CsvPlaylistImporter.matchScore]
 * >= 70) gives the video, artwork and album; other rows are imported as they are and listed as
 * unmatched. Blank titles count in totalRows but are dropped.
 */
internal suspend fun InnerTubeMusicApi.matchExternalRows(
    suggestedTitle: String,
    rows: List<ExternalTrackRow>,
): CsvImportResult {
    // An empty or unreadable file returns a result with zero counts and only the suggested
    // title.
    if (rows.isEmpty()) {
        return CsvImportResult(suggestedTitle, 0, 0, emptyList())
    }
    val permits = Semaphore(CsvPlaylistImporter.MAX_PARALLEL_SEARCHES)

    // One entry per row: null for blank titles, else (matched, track).
    val pairs = coroutineScope {
        // Each row is searched in parallel on IO, and awaitAll keeps the results in row order.
        rows.map { row ->
            async(Dispatchers.IO) {
                // A blank title yields null, so the row is counted in totalRows but dropped
                // from tracks.
                if (row.title.isBlank()) return@async null
                // A failed search counts as no match instead of cancelling the whole import.
                val candidates = try {
                    permits.withPermit {
                        searchSongs(
                            listOf(row.title.trim(), row.artist.trim()).filter { it.isNotEmpty() }.joinToString(" "),
                            limit = 5,
                        )
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (_: Throwable) {
                    emptyList()
                }
                val found = candidates
                    .filter { it.videoId.isNotBlank() }
                    .maxByOrNull { CsvPlaylistImporter.matchScore(row, it) }
                    ?.takeIf { CsvPlaylistImporter.matchScore(row, it) >= 70 }
                if (found != null) {
                    true to GeneratedTrack(
                        name = row.title.trim(),
                        artist = row.artist.trim().ifBlank { found.artist },
                        artworkUrl = found.artworkUrl,
                        url = found.videoId,
                        album = row.album?.trim()?.ifBlank { null } ?: found.album,
                    )
                } else {
                    // An unmatched row is still imported, without artwork, and gets a
                    // placeholder artist when its own is blank.
                    false to GeneratedTrack(
                        name = row.title.trim(),
                        artist = row.artist.trim().ifBlank { "Unknown Artist" },
                        artworkUrl = null,
                        album = row.album?.trim(),
                    )
                }
            }
        }.awaitAll()
    }

    val tracks = pairs.filterNotNull().map { it.second }
    val matchedCount = pairs.count { it?.first == true }

    return CsvImportResult(
        suggestedTitle = suggestedTitle,
        totalRows = rows.size,
        matchedCount = matchedCount,
        tracks = tracks,
        unmatched = rows.filterIndexed { i, row -> row.title.isNotBlank() && pairs[i]?.first == false },
    )
}
