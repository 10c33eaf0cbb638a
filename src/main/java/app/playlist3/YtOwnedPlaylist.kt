/*
 * Holds a playlist's id, title and ordered list of items.
 */
package app.playlist3

data class YtOwnedPlaylist(
    val id: String,
    val title: String,
    val items: List<YtOwnedPlaylistItem>
)
