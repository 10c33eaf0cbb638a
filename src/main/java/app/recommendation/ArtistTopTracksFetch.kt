/*
 * Requests one random page of an artist's top tracks, turning any failure into an empty list so
 * callers continue.
 */
package app.recommendation

import android.util.Log
import kotlin.math.ceil
import kotlinx.serialization.json.jsonObject

/**
 * Fetches a random page (1 to 4) of top tracks for a single artist.
 */
internal suspend fun artistTopTracksFetch(api: GenerateRepository, artist: String, limit: Int) = try {
    // Page size is a fifth of limit rounded up, e.g. 12 gives 3.
    val response = api.fetch(mapOf("method" to "artist.gettoptracks", "artist" to artist, "limit" to ceil(limit / 5.0).toInt().toString(), "page" to (1..4).random().toString()))
    TagParser.parseTracks(response["toptracks"]?.jsonObject?.get("track"))
} catch (e: Exception) { Log.e("GenerateRepository", "artist.gettoptracks failed for $artist, continuing with other artists", e); emptyList() }
