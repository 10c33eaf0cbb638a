/*
 * Holds one release listed for an artist; only title and browseId are required.
 */
package app.artist.model

data class ArtistAlbumItem(
    val title: String,
    val browseId: String,
    val year: String?,
    val type: String?,
    val artworkUrl: String?
)
