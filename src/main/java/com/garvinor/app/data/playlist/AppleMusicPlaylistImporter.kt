package com.garvinor.app.data.playlist

import com.garvinor.app.data.music.InnerTubeMusicApi
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Public Apple Music playlists, read from the playlist's web page (no account, no key): the page's
 * embedded data lists each song with its title and artist (its schema.org `MusicPlaylist` block
 * is the fallback). A pasted link keeps its path (`/{storefront}/playlist/{name}/{pl.id}`) and is
 * asked at [baseUrl]; [BASE_URL] is a placeholder, as the sources don't name the host.
 */
@Singleton
class AppleMusicPlaylistImporter @JvmOverloads @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val innerTubeMusicApi: InnerTubeMusicApi,
    private val baseUrl: String = BASE_URL,
) {
    /** Title and rows of the playlist at [playlistUrl]; throws with a message when unreadable. */
    suspend fun fetchPlaylist(playlistUrl: String): ExternalPlaylist {
        val path = playlistPath(playlistUrl) ?: throw IllegalArgumentException("Not an Apple Music playlist link")
        val url = "${baseUrl.trimEnd('/')}$path".toHttpUrlOrNull()
            ?: throw IllegalArgumentException("Not an Apple Music playlist link")
        val html = withContext(Dispatchers.IO) {
            val request = Request.Builder().url(url)
                .header("User-Agent", USER_AGENT)
                .header("Accept", "text/html")
                .get().build()
            try {
                okHttpClient.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) throw IllegalStateException("Apple Music playlist not found (${response.code})")
                    response.body?.string().orEmpty()
                }
            } catch (e: IOException) {
                throw IllegalStateException("Apple Music is not reachable", e)
            }
        }
        return parsePage(html) ?: throw IllegalStateException("No songs found on the Apple Music page")
    }

    /** [fetchPlaylist] matched against YouTube Music songs. */
    suspend fun import(playlistUrl: String): CsvImportResult {
        val playlist = fetchPlaylist(playlistUrl)
        return innerTubeMusicApi.matchExternalRows(playlist.title, playlist.tracks)
    }

    companion object {
        /** The system property `lastwave.applemusic.url` points it at a stand-in (stubs/music_standin.py). */
        val BASE_URL: String = System.getProperty("lastwave.applemusic.url") ?: "https://music.apple.invalid"
        private const val USER_AGENT = "LastWave-Android/1.0 (https://project.example)"
        private val PATH = Regex("""(/[a-z]{2}/playlist/(?:[^/?#]+/)?pl\.[A-Za-z0-9._-]+)""")
        private val SCRIPT = Regex("""<script([^>]*)>(.*?)</script>""", setOf(RegexOption.DOT_MATCHES_ALL, RegexOption.IGNORE_CASE))
        private val TITLE_TAG = Regex("""<meta[^>]+property="og:title"[^>]+content="([^"]*)"""", RegexOption.IGNORE_CASE)
        private val json = Json { ignoreUnknownKeys = true; isLenient = true }

        /** `/{storefront}/playlist/{name}/{pl.id}` of a link; null when it is no playlist link. */
        fun playlistPath(link: String): String? = PATH.find(link.trim())?.groupValues?.get(1)

        /** Title and rows from a playlist page; null when it lists no songs. */
        fun parsePage(html: String): ExternalPlaylist? {
            val scripts = SCRIPT.findAll(html).map { it.groupValues[1] to it.groupValues[2].trim() }.toList()
            val blocks = scripts.mapNotNull { (attrs, body) ->
                if (!attrs.contains("json", ignoreCase = true)) return@mapNotNull null
                runCatching { json.parseToJsonElement(body) }.getOrNull()
                    ?: runCatching { json.parseToJsonElement(decodeEntities(body)) }.getOrNull()
            }
            val ldPlaylist = blocks.asSequence().flatMap { objects(it) }
                .firstOrNull { it.string("@type") == "MusicPlaylist" }
            val title = ldPlaylist?.string("name")
                ?: TITLE_TAG.find(html)?.groupValues?.get(1)?.let(::decodeEntities)?.substringBefore(" - Apple Music")?.substringBefore(" on Apple Music")
                ?: "Apple Music playlist"

            // Song lockups of the embedded page data: a title with an artistName beside it.
            val songs = blocks.asSequence()
                .filter { it !== ldPlaylist }
                .flatMap { objects(it) }
                .mapNotNull { obj ->
                    val name = obj.string("title") ?: return@mapNotNull null
                    val artist = obj.string("artistName") ?: return@mapNotNull null
                    ExternalTrackRow(name.trim(), artist.trim(), obj.string("albumName")?.trim())
                }
                .distinct()
                .toList()
            val rows = songs.ifEmpty {
                (ldPlaylist?.get("track") as? JsonArray).orEmpty().mapNotNull { element ->
                    val obj = element as? JsonObject ?: return@mapNotNull null
                    val name = obj.string("name") ?: return@mapNotNull null
                    val artist = when (val by = obj["byArtist"]) {
                        is JsonObject -> by.string("name")
                        is JsonArray -> by.mapNotNull { (it as? JsonObject)?.string("name") }.joinToString(", ")
                        else -> null
                    }
                    ExternalTrackRow(name.trim(), artist?.trim().orEmpty(), (obj["inAlbum"] as? JsonObject)?.string("name"))
                }
            }
            return rows.takeIf { it.isNotEmpty() }?.let { ExternalPlaylist(title.trim(), it) }
        }

        /** Every JSON object in [element], depth first. */
        private fun objects(element: JsonElement): Sequence<JsonObject> = sequence {
            when (element) {
                is JsonObject -> {
                    yield(element)
                    element.values.forEach { yieldAll(objects(it)) }
                }
                is JsonArray -> element.forEach { yieldAll(objects(it)) }
                else -> Unit
            }
        }

        private fun JsonObject.string(name: String): String? = this[name].asString()?.takeIf { it.isNotBlank() }

        private fun decodeEntities(text: String): String = text
            .replace("&quot;", "\"").replace("&#39;", "'").replace("&apos;", "'")
            .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")
    }
}
