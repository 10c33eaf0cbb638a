/*
 * Looks up a song's primary genre through an iTunes song search on the resolver's shared HTTP
 * client and JSON parser, using only the first hit. Any failure, non-success reply, blank genre or
 * the generic "Music" label yields an empty string.
 */
package com.garvinor.app.data.genre

import android.util.Log
import okhttp3.Request
import java.net.URLEncoder

internal class ITunesGenreLookup(
    private val artist: String,
    private val trackName: String,
    private val service: GenreResolver
) {
    suspend fun lookup(): String =
        try {
            // Artist and track form one space-joined term, which encoding turns into "+".
            val term = URLEncoder.encode("$artist $trackName", "UTF-8")
            val req = Request.Builder()
                .url("${com.garvinor.app.data.artwork.ArtworkHosts.itunesSearchUrl}?term=$term&media=music&entity=song&limit=1")
                .build()
            
            service.client.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) {
                    ""
                } else {
                    val body = resp.body?.string() ?: ""
                    val response = service.json.decodeFromString(ITunesGenreSearchResponse.serializer(), body)
                    val result = response.results.firstOrNull()
                    val genre = result?.primaryGenreName
                    if (genre.isNullOrBlank() || genre == "Music") "" else genre
                }
            }
        } catch (e: Exception) {
            // Network and parse exceptions alike are logged at debug level and become "".
            Log.d("GenreResolver", "iTunes genre lookup miss for $artist / $trackName", e)
            ""
        }
}
