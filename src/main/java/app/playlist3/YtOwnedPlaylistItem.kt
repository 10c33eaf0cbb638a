/*
 * One playlist item: its videoId plus a setVideoId that may be null.
 */
package app.playlist3

data class YtOwnedPlaylistItem(
    val videoId: String,
    val setVideoId: String?
)
