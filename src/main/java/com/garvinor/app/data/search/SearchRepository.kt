package com.garvinor.app.data.search

import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.data.music.objectsNamed
import com.garvinor.app.data.music.runsText
import com.garvinor.app.data.network.LastFmApiService
import com.garvinor.app.data.network.getJson
import com.garvinor.app.data.repository.RelatedGraphRepository
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import okhttp3.OkHttpClient

/**
 * Search for the search screen and voice search: songs, artists, albums and playlists on YouTube
 * Music, Last.fm users; query suggestions; and what to queue after a played result (related songs
 * of its video, else Last.fm's similar tracks, else the artist's songs).
 */
@Singleton
class SearchRepository @Inject constructor(
    private val lastFmApi: LastFmApiService,
    private val sessionPreferences: SessionPreferences,
    private val innerTube: InnerTubeMusicApi,
    private val relatedGraph: RelatedGraphRepository,
    private val okHttpClient: OkHttpClient,
) {
    /** Results of [query] on [tab]; empty for a blank query. Source failures propagate. */
    suspend fun search(tab: SearchTab, query: String, limit: Int = 30): List<SearchResultItem> {
        val clean = query.trim()
        if (clean.isEmpty()) return emptyList()
        return when (tab) {
            SearchTab.TRACKS -> innerTube.searchSongs(clean, limit, prefetchStreams = true).map { it.toResultItem() }
            SearchTab.ARTISTS -> innerTube.searchArtists(clean, limit).map {
                SearchResultItem(name = it.name, url = "$MUSIC_SITE/channel/${it.browseId}", imageUrl = it.artworkUrl, entityId = it.browseId, subtitle = it.subtitle)
            }
            SearchTab.ALBUMS -> innerTube.searchAlbums(clean, limit).map {
                SearchResultItem(name = it.name, artist = it.artist, url = "$MUSIC_SITE/browse/${it.browseId}", imageUrl = it.artworkUrl, entityId = it.browseId, subtitle = it.subtitle)
            }
            SearchTab.PLAYLISTS -> searchPlaylists(clean, limit)
            SearchTab.USERS -> listOfNotNull(findUser(clean))
        }
    }

    /** Playable songs for a spoken or typed request (voice search). */
    suspend fun searchTracks(query: String, limit: Int = 10): List<YouTubeMusicTrack> =
        if (query.isBlank()) emptyList() else innerTube.searchSongs(query.trim(), limit)

    private suspend fun searchPlaylists(query: String, limit: Int): List<SearchResultItem> {
        val root = innerTube.request("search") {
            put("query", query)
            put("params", PLAYLIST_FILTER)
        }
        return innerTube.parsePlaylistSummaries(root).take(limit).map {
            SearchResultItem(
                name = it.title,
                artist = it.author,
                url = "$MUSIC_SITE/playlist?list=${it.id}",
                imageUrl = it.artworkUrl,
                entityId = it.id,
                subtitle = it.trackCountText,
            )
        }
    }

    /** The Last.fm user named [name]; null without an API key or when there is no such user. */
    private suspend fun findUser(name: String): SearchResultItem? {
        val apiKey = sessionPreferences.currentSession().apiKey.takeIf { it.isNotBlank() } ?: return null
        val user = runCatching {
            lastFmApi.getJson(mapOf("method" to "user.getinfo", "user" to name, "api_key" to apiKey))["user"] as? JsonObject
        }.getOrElse { if (it is CancellationException) throw it else null } ?: return null
        val userName = user.text("name") ?: return null
        return SearchResultItem(
            name = userName,
            artist = user.text("realname")?.takeIf { it.isNotBlank() },
            url = user.text("url") ?: "https://www.last.fm/user/$userName",
            imageUrl = largestImage(user["image"]),
            entityId = userName,
            subtitle = user.text("playcount")?.let { "$it scrobbles" },
        )
    }

    /** Query completions from YouTube Music; empty for a blank query or on failure. */
    suspend fun suggestions(query: String): List<String> {
        if (query.isBlank()) return emptyList()
        return runCatching {
            innerTube.request("music/get_search_suggestions") { put("input", query.trim()) }
                .objectsNamed("searchSuggestionRenderer")
                .mapNotNull { it["suggestion"].runsText()?.trim()?.takeIf(String::isNotBlank) }
                .distinct()
        }.getOrElse { if (it is CancellationException) throw it else emptyList() }
    }

    /**
     * Up to [limit] tracks to play after [item]: related songs of its video; else Last.fm's
     * similar tracks (with the user's API key); else "<artist> songs". The item itself is never
     * included and at most three tracks per artist are kept.
     */
    suspend fun similarTracks(item: SearchResultItem, limit: Int): List<GeneratedTrack> {
        val title = item.name.trim()
        val artist = item.artist.orEmpty().trim()
        var candidates: List<GeneratedTrack> = emptyList()
        item.videoId?.takeIf { it.isNotBlank() }?.let { videoId ->
            candidates = safely { relatedGraph.relatedFor(videoId, limit * 2).map { it.toGeneratedTrack() } }
        }
        if (candidates.isEmpty() && title.isNotBlank() && artist.isNotBlank()) {
            candidates = safely { lastFmSimilar(title, artist, (limit * 3).coerceAtMost(100)) }
        }
        if (candidates.isEmpty() && artist.isNotBlank()) {
            candidates = safely { innerTube.searchSongs("$artist songs", limit * 2).map { it.toGeneratedTrack() } }
        }
        val seen = mutableSetOf(titleKey(title))
        val perArtist = mutableMapOf<String, Int>()
        val kept = mutableListOf<GeneratedTrack>()
        for (track in candidates) {
            val key = titleKey(track.name)
            val artistKey = track.artist.trim().lowercase()
            if (key.isBlank() || artistKey.isBlank()) continue
            val count = perArtist[artistKey] ?: 0
            if (count >= 3) continue
            if (seen.add(key)) {
                kept += track
                perArtist[artistKey] = count + 1
            }
        }
        return kept.take(limit)
    }

    /** Songs behind an album, artist or playlist result; empty when it has no id. */
    suspend fun loadTracks(item: SearchResultItem, tab: SearchTab): List<YouTubeMusicTrack> {
        val id = item.entityId?.takeIf { it.isNotBlank() } ?: return emptyList()
        return when (tab) {
            SearchTab.ALBUMS -> innerTube.fetchAlbumPage(id)?.tracks.orEmpty().mapNotNull { track ->
                track.videoId?.let { YouTubeMusicTrack(it, track.title, track.artist, track.album, track.artworkUrl, track.durationMs?.let { ms -> (ms / 1000).toInt() }) }
            }
            SearchTab.ARTISTS -> innerTube.fetchArtistPage(id, item.name)?.topSongs.orEmpty().mapNotNull { track ->
                track.videoId?.let { YouTubeMusicTrack(it, track.title, track.artist, track.album, track.artworkUrl, track.durationMs?.let { ms -> (ms / 1000).toInt() }) }
            }
            SearchTab.PLAYLISTS -> innerTube.fetchPlaylist(id)?.tracks.orEmpty()
            SearchTab.TRACKS, SearchTab.USERS -> emptyList()
        }
    }

    private suspend fun lastFmSimilar(title: String, artist: String, apiLimit: Int): List<GeneratedTrack> {
        val apiKey = sessionPreferences.currentSession().apiKey.takeIf { it.isNotBlank() } ?: return emptyList()
        val root = lastFmApi.getJson(
            mapOf(
                "method" to "track.getsimilar",
                "track" to title,
                "artist" to artist,
                "limit" to apiLimit.toString(),
                "autocorrect" to "1",
                "api_key" to apiKey,
            ),
        )
        val tracks = (root["similartracks"] as? JsonObject)?.get("track") as? JsonArray ?: return emptyList()
        return tracks.mapNotNull { element ->
            val track = element as? JsonObject ?: return@mapNotNull null
            val name = track.text("name")?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            val artistName = (track["artist"] as? JsonObject)?.text("name") ?: track.text("artist") ?: return@mapNotNull null
            GeneratedTrack(name = name, artist = artistName, artworkUrl = largestImage(track["image"]))
        }
    }

    private suspend fun <T> safely(block: suspend () -> List<T>): List<T> =
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            emptyList()
        }

    private fun YouTubeMusicTrack.toResultItem() = SearchResultItem(
        name = title,
        artist = artist,
        url = "$MUSIC_SITE/watch?v=$videoId",
        imageUrl = artworkUrl,
        entityId = videoId,
        videoId = videoId,
        subtitle = album,
    )

    private fun YouTubeMusicTrack.toGeneratedTrack() =
        GeneratedTrack(name = title, artist = artist, artworkUrl = artworkUrl, url = "$MUSIC_SITE/watch?v=$videoId", album = album)

    private fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

    /** Last.fm's largest non-blank image url of an "image" array. */
    private fun largestImage(images: JsonElement?): String? =
        (images as? JsonArray)?.mapNotNull { (it as? JsonObject)?.text("#text")?.takeIf(String::isNotBlank) }?.lastOrNull()

    private fun titleKey(title: String): String =
        STRIP.replace(SEPARATORS.replace(title.lowercase(), " "), "").trim()

    companion object {
        private const val MUSIC_SITE = "https://music.youtube.com"
        private const val PLAYLIST_FILTER = "EgeKAQQoAEABagoQAxAEEAkQChAF"
        private val SEPARATORS = Regex("""[\s\-_.,:;/]+""")
        private val STRIP = Regex("""\s*[(\[].*?[)\]]\s*|[^\p{L}\p{N} ]""")
    }
}
