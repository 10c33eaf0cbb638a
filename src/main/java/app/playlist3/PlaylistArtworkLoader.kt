/*
 * Finds an artwork URL for a playlist on the IO dispatcher with a single browse request. The
 * header artwork comes first, then the first track with non-blank artwork. Any empty step returns
 * null.
 */
package app.playlist3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Ustala adres grafiki listy YouTube.
 */
object PlaylistArtworkLoader {

    suspend fun load(client: InnerTubeClient, playlistId: String): String? = withContext(Dispatchers.IO) {
        val safeId = client.normalizePlaylistIdForQueueFetch(playlistId)
        // A blank id returns null before any request is made.
        if (safeId.isBlank()) return@withContext null

        // Identyfikator bez znanego prefiksu przeglądamy jako "VL" + id
        val browseId = if (!safeId.startsWith("VL") && !safeId.startsWith("RDCLAK") && !safeId.startsWith("FE") &&
            !safeId.startsWith("MPRE") && !safeId.startsWith("UC")
        ) "VL$safeId" else safeId

        // Wystarczy sam browse playlisty
        val response = client.fetchPlaylistBrowse(browseId) ?: return@withContext null
        val json = response.first ?: return@withContext null
        val header = client.extractHeader(json)
        val url = client.extractArtworkUrl(header, json)
        if (url != null) return@withContext url

        // Fallback: grafika pierwszego utworu
        for (t in client.extractPlaylistTracks(json)) {
            val art = t.artworkUrl
            // Tracks are checked in order, so with a blank first artwork and a set second one, the
            // second is returned.
            if (!art.isNullOrBlank()) return@withContext art
        }
        null
    }
}
