/*
 * Searches InnerTube for up to ten results for an artist and maps each to a GeneratedTrack with a
 * YouTube Music watch URL from its video ID; errors give an empty list.
 */
package app.recommendation

internal class TrackSearchMapper(private val repo: PlaylistUiState, private val artist: String) {
    suspend fun search(): List<GeneratedTrack> = try {
        repo.innerTube.search(artist, limit = 10).map { item ->
            GeneratedTrack(
                name = item.title,
                artist = item.artist,
                artworkUrl = item.artworkUrl,
                url = "https://music.youtube.com/watch?v=${item.videoId}",
                album = item.album
            )
        }
    } catch (_: Exception) {
        emptyList()
    }
}
