/*
 * Requests eight top tracks for one artist from a random page between 1 and 3 inclusive, parses
 * them, and returns an empty list on any exception.
 */
package app.recommendation

import kotlin.random.Random
import kotlin.random.nextInt
import kotlinx.serialization.json.jsonObject
import parsing.TrackParser

suspend fun fetchArtistTopTracksPage(client: GenerateRepository, artistName: String): List<Any> = try {
    val pageNumber = Random.nextInt(1..3)
    val params = mapOf("method" to "artist.gettoptracks", "artist" to artistName, "limit" to "8", "page" to pageNumber.toString())
    val response = client.request(params)
    val tracksWrapper = response["toptracks"]?.jsonObject?.get("track")
    TrackParser.parseTracks(tracksWrapper)
} catch (e: Exception) {
    emptyList()
}
