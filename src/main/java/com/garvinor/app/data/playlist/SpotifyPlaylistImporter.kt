/*
 * Reads the signed-in user's Spotify playlists and one playlist's tracks through the Web API, then
 * hands those tracks to YouTube Music matching. Every request goes through getText, which turns a
 * null result or an HTTP error status into an IllegalStateException with a message the user can
 * read. getJson then checks that the body is a JSON object. Both readers follow each page's next
 * link until it is absent or MAX_ROWS is reached. The JsonElement helpers at the end read optional
 * fields without throwing and give null or an empty array instead.
 */
package com.garvinor.app.data.playlist

import android.util.Log
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.spotify.SpotifyAuthRepository
import com.garvinor.app.data.spotify.SpotifyLikedTracksResponse
import com.garvinor.app.data.spotify.spotifyJson
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.OkHttpClient

private const val TAG = "SpotifyImport"

/**
 * Spotify playlists of the signed-in user (their own session, see [SpotifyAuthRepository]): the
 * list of the user's playlists and the rows of one playlist (paged Web API reads), matched
 * against YouTube Music songs by [import]. Failures are thrown with a message the import screen
 * shows.
 */
@Singleton
class SpotifyPlaylistImporter @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val innerTubeMusicApi: InnerTubeMusicApi,
    private val authRepository: SpotifyAuthRepository,
) {
    /** The user's playlists, in Spotify's order. */
    suspend fun fetchUserPlaylists(): List<SpotifyUserPlaylist> {
        val playlists = mutableListOf<SpotifyUserPlaylist>()
        var next: String? = "me/playlists"
        var query = mapOf("limit" to "50")
        // The cap is checked before each page is fetched, so the list can pass it by up to one
        // page: 9,990 playlists plus a page of 50 gives 10,040.
        while (next != null && playlists.size < MAX_ROWS) {
            val page = getJson(next, query)
            // Each Spotify next link already holds its own offset and limit, so only the first
            // request adds the query.
            query = emptyMap()
            // Entries that are not objects or have no id are skipped, and a missing items field
            // adds nothing.
            page["items"].asArray().mapNotNullTo(playlists) { element ->
                val item = element as? JsonObject ?: return@mapNotNullTo null
                val id = item["id"].asString() ?: return@mapNotNullTo null
                // A blank description becomes null, and the first image gives the artwork. A
                // missing or non-numeric tracks.total counts as 0.
                SpotifyUserPlaylist(
                    id = id,
                    name = item["name"].asString().orEmpty(),
                    description = item["description"].asString()?.takeIf { it.isNotBlank() },
                    artworkUrl = (item["images"].asArray().firstOrNull() as? JsonObject)?.get("url").asString(),
                    trackCount = (item["tracks"] as? JsonObject)?.get("total").asString()?.toIntOrNull() ?: 0,
                )
            }
            // A missing or JSON-null next ends the loop.
            next = page["next"].asString()
        }
        return playlists
    }

    /** Title and rows of a playlist given as a link, a `spotify:playlist:` URI or an id. */
    suspend fun fetchPlaylist(playlistUrlOrId: String): ExternalPlaylist {
        // Input that is not a Spotify playlist fails here, before any request is made.
        val id = parsePlaylistId(playlistUrlOrId) ?: throw IllegalArgumentException("Not a Spotify playlist link")
        // Only the name field is requested, and a missing or blank name falls back to a fixed
        // title.
        val title = getJson("playlists/$id", mapOf("fields" to "name"))["name"].asString()
            ?.takeIf { it.isNotBlank() } ?: "Spotify playlist"
        val rows = mutableListOf<ExternalTrackRow>()
        var next: String? = "playlists/$id/tracks"
        var query = mapOf("limit" to "100")
        // This uses the same cap as the playlist list, with 100 rows per page, so 9,950 rows plus
        // one page ends at 10,050.
        while (next != null && rows.size < MAX_ROWS) {
            val body = getText(next, query)
            query = emptyMap()
            val page = spotifyJson.decodeFromString(SpotifyLikedTracksResponse.serializer(), body)
            // Items without a track, and tracks without a usable title, add no row.
            page.items.mapNotNullTo(rows) { it.track?.toRow() }
            next = page.next
        }
        Log.d(TAG, "Spotify playlist $id: ${rows.size} rows")
        return ExternalPlaylist(title, rows)
    }

    /** [fetchPlaylist] matched against YouTube Music songs. */
    suspend fun import(playlistUrlOrId: String): CsvImportResult {
        val playlist = fetchPlaylist(playlistUrlOrId)
        // Any failure in fetchPlaylist propagates before matching starts.
        return innerTubeMusicApi.matchExternalRows(playlist.title, playlist.tracks)
    }

    /**
     * A body whose top level is not an object, such as an array, is rejected here.
     */
    private suspend fun getJson(pathOrUrl: String, query: Map<String, String>): JsonObject =
        spotifyJson.parseToJsonElement(getText(pathOrUrl, query)) as? JsonObject
            ?: throw IllegalStateException("Unexpected Spotify answer")

    private suspend fun getText(pathOrUrl: String, query: Map<String, String>): String {
        // A null result is reported as Spotify being not connected or not reachable.
        val result = authRepository.webApiGet(pathOrUrl, query, okHttpClient)
            ?: throw IllegalStateException("Spotify is not connected or not reachable")
        if (!result.isSuccessful) {
            throw IllegalStateException(
                when (result.code) {
                    // Both 401 and 403 are treated as an expired session. Any other failing status
                    // shows its code, so 429 reads "Spotify error 429".
                    401, 403 -> "Spotify session expired: sign in to Spotify again"
                    404 -> "Spotify playlist not found"
                    else -> "Spotify error ${result.code}"
                },
            )
        }
        // A missing body becomes empty text.
        return result.text().orEmpty()
    }

    companion object {
        private const val MAX_ROWS = 10_000
        private val PLAYLIST_ID = Regex("""^[A-Za-z0-9]{22}$""")
        private val PLAYLIST_IN_TEXT = Regex("""playlist[/:]([A-Za-z0-9]{22})""")

        /** The 22-character id of a playlist link, URI or bare id; null for anything else. */
        fun parsePlaylistId(input: String): String? {
            val text = input.trim()
            // Input is trimmed first, so a bare 22-character id with surrounding spaces still
            // matches exactly.
            if (PLAYLIST_ID.matches(text)) return text
            // Otherwise, the first "playlist/" or "playlist:" followed by 22 letters or digits
            // gives the id. Trailing link query text or a spotify:playlist: prefix doesn't matter,
            // and no match gives null.
            return PLAYLIST_IN_TEXT.find(text)?.groupValues?.get(1)
        }
    }
}

/** A Spotify track as an import row: first artist credited, album name when given. */
internal fun SpotifyLikedTracksResponse.Item.Track.toRow(): ExternalTrackRow? {
    // A track without a non-blank name yields null and is dropped by the caller.
    val title = name?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    // All non-blank artist names are joined, so names "A", " ", "B" give "A, B", and no artists
    // gives an empty string.
    return ExternalTrackRow(
        title = title,
        artist = artists.mapNotNull { it.name?.trim()?.takeIf { n -> n.isNotEmpty() } }.joinToString(", "),
        album = album?.name?.trim()?.takeIf { it.isNotEmpty() },
    )
}

/**
 * JsonNull is excluded because it is a primitive whose content is the text null. Numbers come back
 * as text, so total 42 gives "42".
 */
internal fun JsonElement?.asString(): String? = (this as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content

/**
 * Anything that is not an array reads as empty, so callers can iterate without null checks.
 */
internal fun JsonElement?.asArray(): JsonArray = this as? JsonArray ?: JsonArray(emptyList())
