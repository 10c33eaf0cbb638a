/*
 * Loads a playlist's header fields and every page of tracks on the IO dispatcher. fetch turns the
 * id into a browse id and reads the title, author and artwork from the first response. It then
 * follows continuation tokens, adds only tracks whose videoId is new, and sends each growing
 * snapshot to onProgress. extractTitle and extractSubtitle try several header layouts in a fixed
 * order.
 */
package app.playlist3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Pobiera zawartość listy YouTube — nagłówek + WSZYSTKIE utwory,
 * w tym kolejne strony (continuation).
 */
object PlaylistFetcher {

    /**
     * @param onProgress wywoływane po wczytaniu kolejnej strony; parametr to kopia
     *   dotąd wczytanych utworów.
     */
    suspend fun fetch(
        client: InnerTubeClient,
        playlistId: String,
        onProgress: ((List<MusicTrack>) -> Unit)? = null,
    ): PlaylistResult? = withContext(Dispatchers.IO) {
        val safeId = client.normalizePlaylistIdForQueueFetch(playlistId)
        if (safeId.isBlank()) return@withContext null

        // Identyfikator bez znanego prefiksu przeglądamy jako "VL" + id
        val browseId = if (!safeId.startsWith("VL") && !safeId.startsWith("RDCLAK") && !safeId.startsWith("FE") &&
            !safeId.startsWith("MPRE") && !safeId.startsWith("UC")
        ) "VL$safeId" else safeId

        val response1 = client.fetchPlaylistBrowse(browseId) ?: return@withContext null
        val json = response1.first
        // isWeb is sent back with every continuation request, so later pages use the same mode as
        // the first one.
        val isWeb = response1.second

        val header = client.extractHeader(json)
        val title = extractTitle(client, header, json)
        val playlistAuthor = extractSubtitle(header)
        val artworkUrl = client.extractArtworkUrl(header, json)

        val tracks = ArrayList<MusicTrack>()
        tracks.addAll(client.extractPlaylistTracks(json))
        // The callback gets a toList copy, so later appends do not change a list it kept. It is
        // skipped when the first page has no tracks.
        if (tracks.isNotEmpty() && onProgress != null) onProgress(tracks.toList())

        var continuation: String? = client.extractContinuationToken(json)
        var pages = 0
        // Paging stops on a null or blank token, after 600 continuation pages, on a failed
        // request, on an empty page, or on a page with nothing new. In every case the tracks
        // gathered so far are kept.
        while (continuation != null && !continuation.isBlank() && pages < 600) {
            // runCatching turns a thrown request error into null, which ends paging.
            val page = runCatching {
                client.fetchPlaylistBrowseContinuation(browseId, continuation, isWeb)
            }.getOrNull() ?: break

            val newTracks = client.extractPlaylistTracks(page)
            if (newTracks.isEmpty()) break
            // Deduplikacja po videoId
            val existing = HashSet<String?>()
            for (t in tracks) existing.add(t.videoId)
            val fresh = ArrayList<MusicTrack>()
            for (t in newTracks) if (t.videoId !in existing) fresh.add(t)
            if (fresh.isEmpty()) break

            tracks.addAll(fresh)
            onProgress?.invoke(tracks.toList())
            continuation = client.extractContinuationToken(page)
            pages++
        }

        // Prefetch dla pierwszych trzech utworów
        for (t in tracks.take(3)) client.prefetchStreamUrls(t.videoId)

        // A missing title becomes an empty string. The count is tracks.size, which is the number
        // loaded after deduplication.
        PlaylistResult(safeId, title ?: "", playlistAuthor, artworkUrl, tracks.size, tracks)
    }

    // ---- Tytuł ----
    private fun extractTitle(client: InnerTubeClient, header: JsonObject?, json: JsonElement?): String? {
        // The steps run in order and the first non-blank trimmed text wins. With a null header,
        // only the tree scan below runs.
        if (header != null) {
            // 1) header.title.runs
            val runs = JsonUtil.objectField(header, "title")?.let { JsonUtil.arrayField(it, "runs") }
            val t = runs?.joinToString("", transform = ArtistTopTracksFetch::textOf)?.trim()
            if (!t.isNullOrBlank()) return t
            // 2) header.header.musicResponsiveHeaderRenderer, potem musicDetailHeaderRenderer,
            //    w ostateczności sam header.header
            val root = JsonUtil.objectField(header, "header")
            // If neither named renderer is present, header.header itself is searched for
            // title.runs.
            val titleRenderer = root?.let {
                JsonUtil.objectField(it, "musicResponsiveHeaderRenderer")
                    ?: JsonUtil.objectField(it, "musicDetailHeaderRenderer")
                    ?: it
            }
            if (titleRenderer != null) {
                val rendererRuns = JsonUtil.objectField(titleRenderer, "title")?.let { JsonUtil.arrayField(it, "runs") }
                val rendererTitle = rendererRuns?.joinToString("", transform = ArtistTopTracksFetch::textOf)?.trim()
                if (!rendererTitle.isNullOrBlank()) return rendererTitle
            }
            // 3) header.title.simpleText lub header.title jako tekst
            val titleObj = JsonUtil.objectField(header, "title")
            // This covers a title object with simpleText and also a title given directly as a
            // string.
            val simple = titleObj?.let { JsonUtil.str(it, "simpleText") } ?: JsonUtil.str(header, "title")
            if (!simple.isNullOrBlank()) return simple.trim()
        }
        // 4) KOŃCOWY fallback: skan całego drzewa
        val renderers = ArrayList<JsonObject>()
        // Searches the whole response for musicResponsiveHeaderRenderer objects. Runs here are
        // joined with pageTitle rather than textOf.
        client.collectRenderers(json, "musicResponsiveHeaderRenderer", renderers)
        for (r in renderers) {
            val rr = JsonUtil.objectField(r, "title")?.let { JsonUtil.arrayField(it, "runs") }
            val t4 = rr?.joinToString("", transform = ArtistTopTracksFetch::pageTitle)?.trim()
            if (!t4.isNullOrBlank()) return t4
        }
        return null
    }

    // ---- Podtytuł (runs[0].text) ----
    private fun extractSubtitle(header: JsonObject?): String? {
        // Fields are tried in the order subtitle, straplineTextOne, secondSubtitle. Only the first
        // run counts, so runs [A, " • ", B] give A.
        if (header == null) return null
        return firstRunText(header, "subtitle")
            ?: firstRunText(header, "straplineTextOne")
            ?: firstRunText(header, "secondSubtitle")
    }

    /**
     * Returns null when the field, its runs array or an object first run is missing. Any non-null
     * text ends the chain in extractSubtitle.
     */
    private fun firstRunText(obj: JsonObject, key: String): String? {
        val sub = JsonUtil.objectField(obj, key) ?: return null
        val runs = JsonUtil.arrayField(sub, "runs") ?: return null
        val first = runs.firstOrNull()?.let { JsonUtil.asObject(it) } ?: return null
        return JsonUtil.str(first, "text")
    }
}
