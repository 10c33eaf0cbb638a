/*
 * Loads a YouTube Music browse page and returns up to count tracks from its song shelf. It posts
 * the browse id with the client context, collects every musicShelfRenderer object in the response,
 * picks one, and hands it to the client's track parser. The first two returned tracks go to
 * prefetch before the list is returned.
 */
package app.playlist3

import json.arrayOrNull
import json.asObjectOrNull
import json.objectOrNull
import json.stringOrNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class SongShelfFetcher(
    private val browseId: String,
    private val client: InnerTubeClient,
    private val count: Int,
) {
    suspend fun fetch(): List<MusicTrack> {
        // A blank id fails before any network request is made.
        if (browseId.isBlank()) { throw IllegalArgumentException("Missing YouTube Music browse id") }
        val request: InnerTubeRequest = client.requestConfig()
        val url = "https://music.youtube.com/youtubei/v1/browse?key=${request.apiKey}&prettyPrint=false"
        val body = buildJsonObject {
            put("context", client.context(request.clientVersion, request.visitorData))
            put("browseId", browseId)
        }
        // Unlike playlist creation, failures here propagate to the caller.
        val response = client.postJson(url, body, request.clientVersion, false)
        val shelves = mutableListOf<JsonObject>()
        client.collectByKey(response, "musicShelfRenderer", shelves)
        // Prefer the shelf titled Songs or Tracks, then the first shelf, then the whole response.
        val songsShelf = shelves.firstOrNull { shelf ->
            val title = shelf.objectOrNull("title")?.arrayOrNull("runs")
                ?.joinToString("", transform = { it.asObjectOrNull()?.stringOrNull("text") ?: "" }).orEmpty()
            // Each title is built by joining the text of its runs, with a missing text counting as
            // empty, and it is compared ignoring case.
            title.equals("Songs", ignoreCase = true) || title.equals("Tracks", ignoreCase = true)
        } ?: shelves.firstOrNull() ?: response
        // A count of zero yields an empty list, and a negative count makes take throw; prefetch
        // only sees tracks already kept.
        return client.parseTracks(songsShelf).take(count).also { it.take(2).forEach { client.prefetch(it.id) } }
    }
}
