package com.garvinor.app.data.playlist

import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.generate.distinctSongs
import java.io.InputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Imports playlists from outside into saved playlists: a CSV/M3U file, a Spotify or Apple Music
 * playlist link (rows matched against YouTube Music songs), YouTube Music playlists (already
 * YouTube tracks), or the Spotify account's saved tracks into Liked Songs. Each playlist import
 * is saved as a new playlist whose subtitle says where it came from and how many rows matched.
 */
@Singleton
class PlaylistImportManager @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    private val likedSongsManager: LikedSongsManager,
    private val csvPlaylistImporter: CsvPlaylistImporter,
    private val spotifyPlaylistImporter: SpotifyPlaylistImporter,
    private val appleMusicPlaylistImporter: AppleMusicPlaylistImporter,
) {
    /**
     * Imports a playlist file. Parses on IO, saves the result as a "custom" playlist and returns
     * the saved playlist together with the parse result.
     *
     * Names ending in ".m3u" or ".m3u8" (any case) are labelled M3U, everything else CSV.
     */
    suspend fun importCsvStream(
        inputStream: InputStream,
        sourceName: String,
    ): Pair<SavedPlaylist, CsvImportResult> {
        // The stream is read inside the IO context, so the blocking parse never runs on the
        // caller's dispatcher.
        val result = withContext(Dispatchers.IO) {
            csvPlaylistImporter.import(inputStream, sourceName)
        }
        // Only the suffix counts, so "list.M3U8" is M3U and "list.m3u.txt" is CSV.
        val importKind = if (sourceName.endsWith(".m3u", ignoreCase = true) ||
            sourceName.endsWith(".m3u8", ignoreCase = true)
        ) {
            "M3U"
        } else {
            "CSV"
        }
        return save(importKind, result) to result
    }

    /** A Spotify playlist (link, URI or id) read with the user's session, then matched and saved. */
    suspend fun importSpotifyPlaylist(playlistUrlOrId: String): Pair<SavedPlaylist, CsvImportResult> {
        val result = spotifyPlaylistImporter.import(playlistUrlOrId)
        return save("Spotify", result) to result
    }

    /** A public Apple Music playlist link, matched and saved. */
    suspend fun importAppleMusicPlaylist(playlistUrl: String): Pair<SavedPlaylist, CsvImportResult> {
        val result = appleMusicPlaylistImporter.import(playlistUrl)
        return save("Apple Music", result) to result
    }

    /**
     * YouTube Music playlist tracks (already playable) saved as a local playlist; repeats are kept
     * once.
     */
    suspend fun importYouTubePlaylist(title: String, tracks: List<GeneratedTrack>): SavedPlaylist {
        val unique = tracks.filter { it.name.isNotBlank() }.distinctSongs()
        return playlistRepository.savePlaylist(
            title.ifBlank { "YouTube Music playlist" },
            "YouTube Music Import • ${unique.size} tracks",
            "custom",
            unique,
            null,
        )
    }

    /** The connected Spotify account's saved tracks ("Spotify Favorites") into Liked Songs; the number added. */
    suspend fun importSpotifyLikedSongs(): Int = likedSongsManager.importFromSpotify()

    private suspend fun save(importKind: String, result: CsvImportResult): SavedPlaylist {
        // Example: 12 tracks with 9 matched gives "M3U Import • 12 tracks (9 matched)".
        val description = "$importKind Import • ${result.tracks.size} tracks (${result.matchedCount} matched)"
        return playlistRepository.savePlaylist(
            result.suggestedTitle,
            description,
            "custom",
            result.tracks,
            null,
        )
    }
}

/** A playlist read from another service: its title and rows, before matching. */
data class ExternalPlaylist(val title: String, val tracks: List<ExternalTrackRow>)
