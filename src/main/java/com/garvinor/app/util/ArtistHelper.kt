package com.garvinor.app.util

/**
 * Splits the combined artist credits that Last.fm and YouTube Music give ("A, B & C feat. D") into
 * single names.
 */
object ArtistHelper {
    private val separators = Regex(
        "\\s*(?:,|;|\\s&\\s|\\s\\+\\s|\\s+(?:feat\\.?|ft\\.?|featuring|with)\\s+)\\s*",
        RegexOption.IGNORE_CASE,
    )

    /** Every credited name, trimmed, without blanks or repeats (compared ignoring case). */
    fun splitArtists(artist: String?): List<String> {
        if (artist.isNullOrBlank()) return emptyList()
        return artist.split(separators)
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .distinctBy { it.lowercase() }
    }

    /** The first credited name; a name that does not split is returned as it is (trimmed). */
    fun primaryArtist(artist: String): String = splitArtists(artist).firstOrNull() ?: artist.trim()
}
