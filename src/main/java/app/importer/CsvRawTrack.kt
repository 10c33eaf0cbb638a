package app.importer

/**
 * One parsed CSV row; album is null when the row gives none.
 */
data class CsvRawTrack(
    val title: String,
    val artist: String,
    val album: String?
)
