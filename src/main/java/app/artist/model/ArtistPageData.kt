package app.artist.model

/**
 * Artist page contents. Only name and browseId are required; the list fields are untyped, so
 * callers must check element types.
 */
data class ArtistPageData(
    val name: String,
    val browseId: String,
    val artworkUrl: String?,
    val bannerUrl: String?,
    val monthlyListeners: String?,
    val subscribers: String?,
    val bio: String?,
    val tags: List<Any?>,
    val topSongs: List<Any?>,
    val albums: List<Any?>,
    val singles: List<Any?>,
    val similarArtists: List<Any?>
)
