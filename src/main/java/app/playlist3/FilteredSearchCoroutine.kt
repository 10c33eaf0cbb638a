/*
 * Runs a music search with caller-supplied params and turns each list-item renderer in the
 * response into an entity of the requested type. run fetches the web config, posts the query and
 * hands each collected renderer to parseEntity, which drops items lacking a browse ID or title;
 * survivors are deduplicated and cut to limit.
 */
package app.playlist3

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class FilteredSearchCoroutine(
    private val query: String,
    private val client: InnerTubeClient,
    private val filter: SearchType,
    private val limit: Int,
    private val params: String
) {
    suspend fun run(): List<YouTubeMusicEntity> {
        // A blank query returns empty without any network call.
        if (query.isBlank()) return emptyList()
        
        val config = client.fetchWebConfig()
        val url = "https://music.youtube.com/youtubei/v1/search?key=${config.apiKey}&prettyPrint=false"
        
        val body = buildJsonObject {
            put("context", client.buildContext(config.clientVersion, config.visitorData))
            put("query", query.trim())
            put("params", params)
        }
        
        val root = client.postSearch(url, body, config.clientVersion, false)
        val results = mutableListOf<YouTubeMusicEntity>()
        
        client.collectRenderers(root, "musicResponsiveListItemRenderer").forEach { item ->
            parseEntity(item)?.let { results.add(it) }
        }
        
        // The first renderer per browse ID wins, then limit applies; e.g. 30 items with 5 repeats
        // give 25, then 20 for limit 20.
        return results.distinctBy { it.browseId }.take(limit)
    }

    private fun parseEntity(item: JsonObject): YouTubeMusicEntity? {
        val navigation = item.getObject("navigationEndpoint") ?: return null
        val browseEndpoint = navigation.getObject("browseEndpoint") ?: return null
        val browseId = browseEndpoint.getString("browseId") ?: return null
        
        // Strictly distinguish by ID prefix
        if (filter == SearchType.ARTIST && !browseId.startsWith("UC")) return null
        // Items whose ID prefix doesn't match the requested type are dropped; other filter values
        // accept any browse ID.
        if (filter == SearchType.ALBUM && !browseId.startsWith("MPRE")) return null
        
        val flexColumns = item.getArray("flexColumns") ?: return null
        // The title is the first flex column's text runs joined together; a missing column drops
        // the item.
        val titleText = flexColumns.getOrNull(0)?.asObject()?.getObject("musicResponsiveListItemFlexColumnRenderer")
            ?.getObject("text")?.getArray("runs")
            ?.joinToString("") { it.asObject()?.getString("text").orEmpty() }
            ?.trim() ?: return null
        
        if (titleText.isBlank()) return null
        
        val secondaryRuns = flexColumns.getOrNull(1)?.asObject()?.getObject("musicResponsiveListItemFlexColumnRenderer")
            ?.getObject("text")?.getArray("runs")?.mapNotNull { it.asObject() } ?: emptyList()
            
        val artistName = if (filter == SearchType.ALBUM) {
            // For albums, the artist is the first second-column run linking to a UC browse ID;
            // other types leave it null.
            secondaryRuns.find { it.getObject("navigationEndpoint")?.getObject("browseEndpoint")?.getString("browseId")?.startsWith("UC") == true }?.getString("text")
        } else null
        
        // Second-column texts are joined with " · ", skipping separators and type labels; runs
        // "Album", "•", "X", "•", "Y" become "X · Y", and nothing left gives null.
        val subtitle = secondaryRuns.mapNotNull { it.getString("text")?.trim() }
            .filter { it.isNotBlank() && it !in listOf("•", "·", "Artist", "Album", "EP", "Single") }
            .joinToString(" · ")
            .trim()
            .ifBlank { null }
            
        return YouTubeMusicEntity(
            type = filter,
            title = titleText,
            artistName = artistName,
            subtitle = subtitle,
            browseId = browseId,
            albumPlaylistId = client.findFirstValue("playlistId", item),
            artworkUrl = item.getObject("thumbnail")?.getObject("musicThumbnailRenderer")?.getObject("thumbnail")?.getArray("thumbnails")?.lastOrNull()?.asObject()?.getString("url")?.let { 
                // Takes the last thumbnail entry and prefixes protocol-relative URLs with https
                // before normalizing.
                InnerTubeClient.normalizeUrl(if (it.startsWith("//")) "https:$it" else it) 
            }
        )
    }
}
