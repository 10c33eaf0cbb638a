package com.garvinor.app.data.artwork

class SearchArtworkCoroutine(
    private val query: String,
    private val prefix: String,
    private val repository: ArtworkRepository,
) {
    // Searches for the prefix (plus the query when it is not blank) and returns the first result's artwork URL
    suspend fun invoke(): String? {
        return try {
            // A blank query searches the prefix alone, avoiding a trailing space.
            val searchQuery = this.query.isBlank()
                .let { if (it) this.prefix else "${this.prefix} ${this.query}" }
            var innerTubeClient = this.repository.innerTubeClient
            val songs = innerTubeClient.searchSongs(searchQuery, 2)
            songs.firstOrNull()?.artworkUrl
        } catch (e: Exception) {
            null
        }
    }
}
