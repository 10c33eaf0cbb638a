/*
 * Carries a playlist's id, title, author, artwork and track count alongside its tracks.
 */
package app.playlist3

import com.garvinor.app.data.music.YouTubeMusicTrack

data class YouTubePlaylistResult(
    val id: String,
    val title: String,
    val author: String?,
    val artworkUrl: String?,
    val trackCount: Int,
    val tracks: List<YouTubeMusicTrack>
)
