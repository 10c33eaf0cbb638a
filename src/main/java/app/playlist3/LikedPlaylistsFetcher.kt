/*
 * Fetches the user's liked playlists through the client: it loads the config once, sends a first
 * browse request, then follows continuation tokens. Each page is parsed by the client and appended
 * to one list. The list is deduplicated by playlist id, and entries with blank ids are dropped.
 */
package app.playlist3

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class LikedPlaylistsFetcher(private val client: InnerTubeClient) {

    suspend fun fetch(): List<YouTubePlaylistSummary> {
        // The api key, client version and visitor data are read once here and reused for every
        // page request.
        val cfg = client.loadConfig()
        val url = "https://music.youtube.com/youtubei/v1/browse?key=${cfg.apiKey}&prettyPrint=false"
        val body = buildJsonObject {
            put("context", client.context(cfg.clientVersion, cfg.visitorData))
            put("browseId", JsonPrimitive("FEmusic_liked_playlists"))
        }
        // The first request is not wrapped in runCatching, so a failure here reaches the caller,
        // while a failed later page only stops paging.
        val first = client.browse(url, body, cfg.clientVersion, allowGuestFallback = true)
        val all = mutableListOf<YouTubePlaylistSummary>()
        all += client.parsePlaylists(first)
        var token = client.nextToken(first)
        // Counts continuation pages only, so the 20 limit allows at most 21 requests in total.
        var pages = 0
        // Follow continuation tokens for at most 20 further pages; a failed page ends paging
        while (!token.isNullOrBlank() && pages < 20) {
            val next = runCatching {
                client.browse(
                    url,
                    buildJsonObject {
                        put("context", client.context(cfg.clientVersion, cfg.visitorData))
                        put("browseId", JsonPrimitive("FEmusic_liked_playlists"))
                        put("continuation", JsonPrimitive(token))
                    },
                    cfg.clientVersion,
                    allowGuestFallback = true
                )
            }.getOrNull() ?: break
            all += client.parsePlaylists(next)
            token = client.nextToken(next)
            pages++
        }
        // distinctBy keeps the first occurrence of each id, which is the earliest page's entry.
        return all
            .distinctBy { it.playlistId }
            .filter { it.playlistId.isNotBlank() }
    }
}
