package com.garvinor.app.campaign

/**
 * Detects Spotify track, album and artist links, either as open.spotify.com
 * URLs (optionally with an `intl-*` segment or `embed/` prefix) or as
 * `spotify:` URIs, and builds the matching embed and oEmbed URLs.
 */
object SpotifyLink {
    enum class Kind { TRACK, ALBUM, ARTIST }

    data class Target(val kind: Kind, val id: String)

    /**
     * The (?!...) lookahead rejects a 23rd alphanumeric, so an id longer than 22 characters is
     * refused rather than cut short; find() still matches anywhere, so leading scheme or trailing
     * query text is tolerated.
     */
    private val URL_REGEX = Regex(
        """open\.spotify\.com/(?:intl-[a-zA-Z-]+/)?(?:embed/)?(track|album|artist)/([A-Za-z0-9]{22})(?![A-Za-z0-9])""",
    )
    private val URI_REGEX = Regex(
        """spotify:(track|album|artist):([A-Za-z0-9]{22})(?![A-Za-z0-9])""",
    )

    fun isSpotifyUrl(sourceUrl: String): Boolean = parse(sourceUrl) != null

    /**
     * Returns null when neither form matches; the URL form wins if both appear in one string.
     */
    fun parse(sourceUrl: String): Target? {
        val trimmed = sourceUrl.trim()
        // Try the open.spotify.com URL form first.
        URL_REGEX.find(trimmed)
            ?.destructured
            ?.let { (kindRaw, id) -> kindFromString(kindRaw)?.let { return Target(it, id) } }
        // Fall through to the spotify: URI form.
        URI_REGEX.find(trimmed)
            ?.destructured
            ?.let { (kindRaw, id) -> kindFromString(kindRaw)?.let { return Target(it, id) } }
        return null
    }

    private fun kindFromString(raw: String): Kind? = when (raw) {
        "track" -> Kind.TRACK
        "album" -> Kind.ALBUM
        "artist" -> Kind.ARTIST
        else -> null
    }

    /**
     * The inner url is not percent-encoded; this relies on kind names and ids being only ASCII
     * letters and digits.
     */
    fun oEmbedUrl(target: Target): String =
        "https://open.spotify.com/oembed?url=https://open.spotify.com/${target.kind.name.lowercase()}/${target.id}"

    fun embedUrl(target: Target): String =
        "https://open.spotify.com/embed/${target.kind.name.lowercase()}/${target.id}"
}
