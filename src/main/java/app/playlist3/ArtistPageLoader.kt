/*
 * Loads an artist page by posting a browse request for the constructor's browseId and turning the
 * JSON reply into ArtistPageData. The API key and client version from loadConfig feed the request
 * URL, body context and post call. The header is read from the first of three header renderer
 * kinds and supplies the title, subscriber text, description and two artwork URLs. Shelf and
 * carousel renderers are then sorted by keywords in their titles into top songs, albums, singles
 * and similar artists. The first three songs are prefetched, and the three lists are de-duplicated
 * before the result is built.
 */
package app.playlist3

import app.artist.model.ArtistAlbumItem
import com.garvinor.app.data.model.ArtistPageData
import com.garvinor.app.data.model.ArtistSummaryItem
import com.garvinor.app.playback.PlayableTrack
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Fetches artist page data from the YouTube Music browse endpoint.
 */
class ArtistPageLoader(
    private val browseId: String,
    private val client: InnerTubeClient,
    /** Fallback name, used if the response has no header title. */
    private val artistName: String,
) {

    /**
     * Returns null when browseId is blank or the request yields no JSON. Otherwise it returns page
     * data even if every section came back empty.
     */
    suspend fun load(): ArtistPageData? {
        if (browseId.isBlank()) return null

        val config = client.loadConfig()
        // Only the request is guarded here, and any Throwable it raises becomes null. An exception
        // from loadConfig above still reaches the caller.
        val root = try {
            val url = "https://music.youtube.com/youtubei/v1/browse?key=${config.apiKey}&prettyPrint=false"
            val body = buildJsonObject {
                put("context", InnerTubeClient.buildContext(client, config.clientVersion, config.visitorData))
                put("browseId", JsonPrimitive(browseId))
            }
            InnerTubeClient.postJson(client, url, body, config.clientVersion, false)
        } catch (_: Throwable) {
            null
        } ?: return null

        // ── Header ───────────────────────────────────────────────────────────
        val header = root.getObject("header")
            ?.getObject("musicVisualHeaderRenderer")
            ?: root.getObject("header")?.getObject("musicImmersiveHeaderRenderer")
            ?: root.getObject("header")?.getObject("musicHeaderRenderer")

        // The title comes from the joined header title runs if they are not blank, then from a
        // plain title string, then from artistName, and finally from "Artist" when artistName is
        // blank too.
        val headerTitle = header?.getObject("title")?.getArray("runs")?.let { runs ->
            runs.joinRuns { o -> o.getString("text") }.ifBlank { null }
        } ?: header?.getString("title") ?: artistName.ifBlank { "Artist" }

        // The first runs array found wins, even if its joined text is blank. Such a blank string
        // is turned into null only when the result is built.
        val subtitleRuns = header
            ?.getObject("subscriptionButton")
            ?.getObject("subscribeButtonRenderer")
            ?.getObject("subscriberCountText")
            ?.getArray("runs")
            ?: header?.getObject("subtitle")?.getArray("runs")
            ?: header?.getObject("straplineTextOne")?.getArray("runs")

        val subscribers = subtitleRuns?.joinRuns { o -> o.getString("text") }

        val description = header?.getObject("description")?.getArray("runs")
            ?.joinRuns { o -> o.getString("text") }

        // Artwork: prefer foreground, fall back to banner
        val bannerUrl = header?.getObject("thumbnail")
            ?.getObject("musicThumbnailRenderer")
            ?.getObject("thumbnail")
            ?.getArray("thumbnails")
            ?: header?.getObject("thumbnail")?.getArray("thumbnails")

        // This falls back to the banner array, so artwork and banner can resolve to the same
        // image.
        val foregroundUrl = header?.getObject("foregroundThumbnail")
            ?.getObject("musicThumbnailRenderer")
            ?.getObject("thumbnail")
            ?.getArray("thumbnails")
            ?: bannerUrl

        // Takes the url of the last thumbnail entry and passes it through normalizeThumbnailUrl.
        val artworkRemoteUrl = foregroundUrl
            ?.lastOrNull()?.asObject()
            ?.getString("url")
            ?.let(InnerTubeClient::normalizeThumbnailUrl)

        val bannerRemoteUrl = bannerUrl
            ?.lastOrNull()?.asObject()
            ?.getString("url")
            ?.let(InnerTubeClient::normalizeThumbnailUrl)

        // ── Sections ─────────────────────────────────────────────────────────
        val sections = ArrayList<JsonObject>()
        // Both renderer kinds land in one list, with every musicShelfRenderer ahead of any
        // musicCarouselShelfRenderer. The loop therefore sees plain shelves first.
        InnerTubeClient.collectRenderers(root, "musicShelfRenderer", sections)
        InnerTubeClient.collectRenderers(root, "musicCarouselShelfRenderer", sections)

        // This is a var so that only the first songs shelf that yields tracks is kept.
        var topSongs: List<PlayableTrack> = emptyList()
        val albums = mutableListOf<ArtistAlbumItem>()
        val singles = mutableListOf<ArtistAlbumItem>()
        val similar = mutableListOf<ArtistSummaryItem>()

        for (section in sections) {
            val shelfTitle = section
                .getObject("title")?.getArray("runs")
                ?.joinRuns { o -> o.getString("text") }
                ?: section.getObject("header")
                    ?.getObject("musicCarouselShelfBasicHeaderRenderer")
                    ?.getObject("title")?.getArray("runs")
                    ?.joinRuns { o -> o.getString("text") }
                ?: ""

            // The first keyword that matches wins. For example, "Songs and albums" goes to top
            // songs, not albums. A shelf whose title matches no keyword, including one with an
            // empty title, is skipped.
            when {
                shelfTitle.contains("song", ignoreCase = true) ||
                shelfTitle.contains("track", ignoreCase = true) -> {
                    // A later songs shelf is used only while topSongs is still empty, which
                    // includes the case where an earlier matching shelf parsed to no tracks.
                    if (topSongs.isEmpty()) {
                        // A track whose artist is exactly "Unknown artist" takes the page title. A
                        // track with no artwork takes the page artwork.
                        topSongs = InnerTubeClient.parseTracks(client, section).map { t ->
                            PlayableTrack(
                                t.videoId,
                                t.artist.takeUnless { it == "Unknown artist" } ?: headerTitle,
                                t.title,
                                t.artworkUrl ?: artworkRemoteUrl,
                                t.durationMs,
                            )
                        }
                    }
                }
                shelfTitle.contains("album", ignoreCase = true) -> {
                    // Album shelves accumulate across every matching section. Duplicates are
                    // removed only at the end.
                    albums.addAll(InnerTubeClient.parseAlbumShelf(client, section, "Album"))
                }
                shelfTitle.contains("single", ignoreCase = true) ||
                shelfTitle.contains("ep", ignoreCase = true) -> {
                    // Uses the same parser as albums, tagged "Single" instead of "Album".
                    singles.addAll(InnerTubeClient.parseAlbumShelf(client, section, "Single"))
                }
                shelfTitle.contains("similar", ignoreCase = true) ||
                shelfTitle.contains("fans", ignoreCase = true) ||
                shelfTitle.contains("like", ignoreCase = true) -> {
                    // Two-row artist cards
                    val cards = ArrayList<JsonObject>()
                    // Collects two-row item cards at any depth inside this section.
                    InnerTubeClient.collectRenderers(section, "musicTwoRowItemRenderer", cards)
                    // A card with neither title runs nor title simpleText is dropped by
                    // mapNotNull.
                    similar.addAll(
                        cards.mapNotNull { card ->
                            val name = card.getObject("title")
                                ?.getArray("runs")
                                ?.joinRuns { o: JsonObject -> o.getString("text") }
                                ?: card.getObject("title")?.getString("simpleText")
                                ?: return@mapNotNull null
                            // Reads the browseId from the card's own navigation endpoint, then
                            // from the first title run's endpoint, and otherwise uses an empty
                            // string.
                            val bowsedId = (card.getObject("navigationEndpoint")
                                ?.getObject("browseEndpoint")
                                ?: card.getObject("title")?.getArray("runs")
                                    ?.firstElement()?.asObject()
                                    ?.getObject("navigationEndpoint")
                                    ?.getObject("browseEndpoint"))
                                ?.getString("browseId")
                                ?: ""
                            // A missing subtitle becomes an empty string here and null in the
                            // item.
                            val subtitle = card.getObject("subtitle")
                                ?.getArray("runs")
                                ?.joinRuns { o: JsonObject -> o.getString("text") }
                                ?: ""
                            val thumbUrl = (card.getObject("thumbnailRenderer")
                                ?.getObject("musicThumbnailRenderer")
                                ?.getObject("thumbnail")
                                ?.getArray("thumbnails")
                                ?: card.getObject("thumbnail")
                                    ?.getArray("thumbnails"))
                                ?.lastOrNull()?.asObject()
                                ?.getString("url")
                                ?.let(InnerTubeClient::normalizeThumbnailUrl)
                            // The name is trimmed, so " Foo " and "Foo" read the same, although
                            // de-duplication keys on browseId first.
                            ArtistSummaryItem(
                                name = name.trim(),
                                browseId = bowsedId,
                                artworkUri = thumbUrl,
                                subtitle = subtitle.ifBlank { null },
                            )
                        },
                    )
                }
            }
        }

        // If no songs shelf was found, scan the whole response
        if (topSongs.isEmpty()) {
            // Parses tracks anywhere in the whole response. It runs only when no titled shelf
            // produced songs, using the same artist and artwork fallbacks.
            topSongs = InnerTubeClient.parseTracks(client, root).map { t ->
                PlayableTrack(
                    t.videoId,
                    t.artist.takeUnless { it == "Unknown artist" } ?: headerTitle,
                    t.title,
                    t.artworkUrl ?: artworkRemoteUrl,
                    t.durationMs,
                )
            }
        }

        // Prefetch the first few tracks
        topSongs.take(3).forEach { track ->
            track.videoId?.let { client.prefetch(it) }
        }

        // Arguments are positional, so their order must match ArtistPageData's constructor. Each
        // list keeps the first item per key: its browseId, or its title or name when browseId is
        // blank. For example, two albums with blank browseIds both titled "Live" collapse into
        // one.
        return ArtistPageData(
            headerTitle,
            browseId,
            artworkRemoteUrl,
            bannerRemoteUrl,
            null,
            subscribers?.ifBlank { null },
            description?.ifBlank { null },
            emptyList(),
            topSongs,
            albums.distinctBy { it.browseId.ifBlank { it.title } },
            singles.distinctBy { it.browseId.ifBlank { it.title } },
            similar.distinctBy { it.browseId.ifBlank { it.name } },
        )
    }
}
