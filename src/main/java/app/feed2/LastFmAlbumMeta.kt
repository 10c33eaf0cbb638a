/*
 * Holds album text, artwork, release year and tags; only tags is non-null.
 */
package app.feed2

data class LastFmAlbumMeta(
    val description: String?,
    val artworkUrl: String?,
    val releaseYear: String?,
    val tags: List<String>,
)
