/*
 * Searches for songs with a fixed params value, parses the response into tracks through the
 * client, keeps at most limit and records the first two as search hits.
 */
package app.playlist3

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class SongSearchCoroutine(
    private val query: String,
    private val client: InnerTubeClient,
    private val limit: Int
) {
    suspend fun run(): List<MusicTrack> {
        if (query.isBlank()) return emptyList()
        
        val config = client.fetchWebConfig()
        val body = buildJsonObject {
            put("context", client.buildContext(config.clientVersion, config.visitorData))
            put("query", query.trim())
            put("params", "EgWKAQIIAWoKEAkQBRAKEAMQBA==")
        }
        
        val url = "https://music.youtube.com/youtubei/v1/search?key=${config.apiKey}&prettyPrint=false"
        val root = client.postSearch(url, body, config.clientVersion, false)
        val tracks = client.parseSongs(root).take(limit)
        
        // Only the top two kept tracks are recorded; limit 1 records one, and no results record
        // none.
        tracks.take(2).forEach { client.recordSearchHit(it.videoId) }
        return tracks
    }
}
