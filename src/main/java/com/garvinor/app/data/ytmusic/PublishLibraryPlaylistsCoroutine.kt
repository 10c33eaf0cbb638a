package com.garvinor.app.data.ytmusic

/** Writes the current library playlists to the local cache. */
class PublishLibraryPlaylistsCoroutine(
    private val owner: YtMusicRepository,
) {
    suspend fun run() {
        // Copies the current value once; later library changes are not included.
        val snapshot = owner.libraryPlaylists.value.map {
            YtCachedLibraryPlaylist(it.playlistId, it.title, it.author, it.thumbnailUrl, it.songCount)
        }
        owner.libraryCache.save(snapshot)
    }
}
