/*
 * Concurrently fetches up to six top tracks per artist and concatenates the parsed lists in input
 * order; an artist whose request or parse throws contributes an empty list instead of failing the
 * merge.
 */
package app.recommendation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.serialization.json.jsonObject
import parsing.TrackParser

suspend fun CoroutineScope.mergeArtistTopTracks(artists: List<String>, client: GenerateRepository): List<Any> =
    artists.map { artist ->
        async(Dispatchers.Default) {
            try {
                val response = client.request(
                    mapOf("method" to "artist.gettoptracks", "artist" to artist, "limit" to "6"),
                )
                TrackParser.parseTracks(response["toptracks"]?.jsonObject?.get("track"))
            } catch (e: Exception) {
                emptyList()
            }
        }
    }.awaitAll().flatten()
