/*
 * Loads one album page by browse id and turns the JSON reply into an AlbumDetails value. The steps
 * run in order: fetch client config, send one browse POST, read the header through several
 * fallbacks, convert tracks, prefetch streams for the first tracks, then gather related albums
 * from carousel shelves. Each field falls back in turn to other header shapes, constructor
 * defaults or fixed text, so null is returned only for a blank id or a failed request.
 */
package app.playlist3

import app.artist.model.AlbumDetails
import app.artist.model.ArtistAlbumItem
import com.garvinor.app.playback.PlayableTrack
import jsonext.asObject
import jsonext.getArray
import jsonext.getObject
import jsonext.getString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * defaultTitle and defaultArtist are used only when the response yields no title or artist; client
 * makes every request and supplies the shared parsing and artwork helpers.
 */
internal class AlbumLoader(
    private val browseId: String,
    private val defaultTitle: String,
    private val defaultArtist: String,
    private val client: InnerTubeClient,
) {
    /**
     * Returns null when browseId is blank, or when the browse request throws or yields null; after
     * that point no step returns null.
     */
    suspend fun load(): AlbumDetails? {
        if (browseId.isBlank()) return null

        // The config supplies the API key, client version and visitor data that the URL and
        // request context both need, so it must be loaded before the POST.
        val info = client.loadClientConfig()
        val browseUrl = "https://music.youtube.com/youtubei/v1/browse?key=${info.apiKey}&prettyPrint=false"
        val json = try {
            client.postInnerTube(
                browseUrl,
                JsonObject(
                    mapOf(
                        "context" to client.buildContext(info.clientVersion, info.visitorData),
                        "browseId" to JsonPrimitive(browseId)
                    )
                ),
                info.clientVersion,
                false
            )
        } catch (e: Throwable) { return null } ?: return null

        // 2. Album metadata
        val header = json.getObject("header")
            ?.getObject("musicDetailHeaderRenderer")
            ?: json.getObject("header")
                ?.getObject("musicResponsiveHeaderRenderer")
            ?: json.getObject("header")
                ?.getObject("musicEditablePlaylistDetailHeaderRenderer")
                ?.getObject("header")
                ?.getObject("musicResponsiveHeaderRenderer")

        // Runs are joined, so runs "Abbey " and "Road" give "Abbey Road"; an all-blank join falls
        // back to a plain title string, then to defaultTitle, then to "Album".
        val title = header?.getObject("title")?.getArray("runs")?.joinToString("") { it.asObject()?.getString("text") ?: "" }
            ?.takeIf { it.isNotBlank() }
            ?: header?.getString("title")
            ?: defaultTitle.ifBlank { "Album" }

        // Parse subtitle runs (e.g. "Artist • 2024 • 1:30:00")
        val subtitleItems = header
            ?.getObject("subtitle")
            ?.getArray("runs")
            ?.mapNotNull { it.asObject() }
            .orEmpty()

        // Only run texts are kept here, because trackCount and duration are chosen by words found
        // in them.
        val secondSubtitleItems = header
            ?.getObject("secondSubtitle")
            ?.getArray("runs")
            ?.mapNotNull { run ->
                run.asObject()?.getString("text")
            }
            .orEmpty()

        // A run counts as the artist only if it links to a browse id starting with "UC"; otherwise
        // the first strapline run is used, then defaultArtist, then "Various Artists".
        val artist = subtitleItems
            .firstOrNull { item ->
                item.getObject("navigationEndpoint")
                    ?.getObject("browseEndpoint")
                    ?.getString("browseId")
                    ?.startsWith("UC") == true
            }
            ?.getString("text")
            ?: header
                ?.getObject("straplineTextOne")
                ?.getArray("runs")
                ?.firstOrNull()
                ?.asObject()
                ?.getString("text")
            ?: defaultArtist.ifBlank { "Various Artists" }

        // Applies the same "UC" test as the artist text, so this id comes from the first linked
        // artist run.
        val artistBrowseId = subtitleItems
            .mapNotNull { it.getObject("navigationEndpoint")?.getObject("browseEndpoint")?.getString("browseId") }
            .firstOrNull { it.startsWith("UC") }

        // Matches trimmed text of exactly four digits beginning with 19 or 20: " 2024 " matches,
        // while "1890" and "2024 EP" do not.
        val year = subtitleItems
            .mapNotNull { it.getString("text") }
            .firstOrNull { it.trim().matches(Regex("^(19|20)\\d{2}$")) }

        // Lowercased substring match; when nothing matches, the constructor later substitutes the
        // parsed count, such as "12 songs".
        val trackCount = secondSubtitleItems
            .firstOrNull { it.lowercase().contains("song") || it.lowercase().contains("track") }

        // Checked independently of trackCount, so a single run like "12 songs, 45 minutes" fills
        // both fields.
        val duration = secondSubtitleItems
            .firstOrNull { it.lowercase().contains("min") || it.lowercase().contains("hour") || it.lowercase().contains("sec") }

        val description = header
            ?.getObject("description")
            ?.getArray("runs")
            ?.let { run ->
                run.joinToString("") { it.asObject()?.getString("text") ?: "" }
            }

        // Three thumbnail layouts are tried in order; the last entry of the first array found
        // gives the raw URL, which then passes through normalizeArtworkUrl.
        val thumbnailArray = header?.getObject("thumbnail")
            ?.getObject("croppedSquareThumbnailRenderer")
            ?.getArray("thumbnails")
            ?: header?.getObject("thumbnail")
                ?.getObject("musicThumbnailRenderer")
                ?.getObject("thumbnail")
                ?.getArray("thumbnails")
            ?: header?.getObject("thumbnail")
                ?.getArray("thumbnails")

        val artworkUrl = thumbnailArray?.let { it.lastOrNull() }
            ?.asObject()?.getString("url")?.let { raw ->
                client.normalizeArtworkUrl(raw)
            }

        // 3. Album tracks
        val tracks = client.parseTracks(json).map { t ->
            PlayableTrack(
                t.title,
                t.artist.takeIf { it != "Unknown artist" } ?: artist,
                title,
                t.artworkUrl ?: artworkUrl,
                t.videoId
            )
        }

        // Prefetch stream URLs for first 3 album tracks
        tracks.take(3).forEach { track ->
            track.videoId?.let { client.prefetchStream(it) }
        }

        // 4. Related albums
        val relatedAlbums = mutableListOf<ArtistAlbumItem>()
        val carousels = mutableListOf<JsonObject>()
        // The list is handed to collectRenderers, and that call is the only source of the shelves
        // searched below.
        InnerTubeClient.collectRenderers(json, "musicCarouselShelfRenderer", carousels)

        for (carousel in carousels) {
            val carouselTitle = carousel
                .getObject("header")
                ?.getObject("musicCarouselShelfBasicHeaderRenderer")
                ?.getObject("title")
                ?.getArray("runs")
                ?.joinToString("") { it.asObject()?.getString("text") ?: "" }
                .orEmpty()
            // Keeps shelves whose header title contains "album" or "more by" in any case, so both
            // "Albums" and "More by this artist" qualify; other shelves are ignored.
            if (carouselTitle.contains("album", ignoreCase = true) ||
                carouselTitle.contains("more by", ignoreCase = true)) {
                relatedAlbums += client.parseAlbumItems(carousel, "Album")
            }
        }

        // Related albums are deduplicated by browseId, or by title when the id is blank, keeping
        // the first one seen; reviews is always an empty list.
        return AlbumDetails(
            title = title,
            artist = artist,
            artistBrowseId = artistBrowseId,
            browseId = browseId,
            artworkUrl = artworkUrl,
            year = year,
            trackCount = trackCount ?: "${tracks.size} songs",
            duration = duration,
            description = description?.takeIf { it.isNotBlank() },
            reviews = emptyList(),
            tracks = tracks,
            relatedAlbums = relatedAlbums.distinctBy { it.browseId.ifBlank { it.title } },
        )
    }
}
