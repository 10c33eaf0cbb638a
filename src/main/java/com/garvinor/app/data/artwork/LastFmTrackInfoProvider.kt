package com.garvinor.app.data.artwork

import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.model.ImageDto
import com.garvinor.app.data.model.largestImageUrl
import com.garvinor.app.data.network.LastFmApiService
import com.garvinor.app.data.network.getJson
import com.garvinor.app.data.network.stringField
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/** What track.getInfo says about one track; the artwork is the album's. */
data class LastFmTrackInfo(
    val title: String,
    val artist: String,
    val album: String?,
    val artworkUrl: String?,
    val durationMs: Long?,
    val listeners: Long,
    val playCount: Long,
    val userPlayCount: Long?,
    val userLoved: Boolean,
    val tags: List<String>,
)

/**
 * Last.fm's track.getInfo for the artwork sources: album title and cover of a track. Answers,
 * misses included, are kept for the process; without the user's API key nothing is asked.
 */
@Singleton
class LastFmTrackInfoProvider @Inject constructor(
    private val api: LastFmApiService,
    private val sessionPreferences: SessionPreferences,
) {
    private val cache = ConcurrentHashMap<String, Any>()
    private object Miss

    suspend fun fetchTrackInfo(artist: String, title: String): LastFmTrackInfo? {
        if (artist.isBlank() || title.isBlank()) return null
        val key = "${artist.trim()}|${title.trim()}".lowercase()
        cache[key]?.let { return it as? LastFmTrackInfo }
        val session = sessionPreferences.currentSession()
        if (session.apiKey.isBlank()) return null
        val params = buildMap {
            put("method", "track.getInfo")
            put("api_key", session.apiKey)
            put("artist", artist.trim())
            put("track", title.trim())
            put("autocorrect", "1")
            if (session.username.isNotBlank()) put("username", session.username)
        }
        val info = try {
            (api.getJson(params)["track"] as? JsonObject)?.let(::parseTrackInfo)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A failed call is not remembered, so it is asked again next time.
            return null
        }
        cache[key] = info ?: Miss
        return info
    }

    /** The album cover Last.fm has for the track, or null (its blank placeholder star counts as none). */
    suspend fun fetchArtworkUrl(artist: String, title: String): String? = fetchTrackInfo(artist, title)?.artworkUrl

    companion object {
        /** Last.fm's grey star image, sent where it has no real cover. */
        private const val PLACEHOLDER_IMAGE_ID = "2a96cbd8b46e442fc41c2b86b821562f"

        internal fun parseTrackInfo(track: JsonObject): LastFmTrackInfo {
            val album = track["album"] as? JsonObject
            val images = (album?.get("image") as? JsonArray)?.mapNotNull { el ->
                (el as? JsonObject)?.let { ImageDto(it.stringField("#text"), it.stringField("size")) }
            }.orEmpty().filterNot { it.url.contains(PLACEHOLDER_IMAGE_ID) }
            val artist = when (val a = track["artist"]) {
                is JsonObject -> a.stringField("name")
                else -> track.stringField("artist")
            }
            val tags = ((track["toptags"] as? JsonObject)?.get("tag") as? JsonArray)
                ?.mapNotNull { (it as? JsonObject)?.stringField("name")?.takeIf(String::isNotBlank) }
                .orEmpty()
            return LastFmTrackInfo(
                title = track.stringField("name"),
                artist = artist,
                album = album?.stringField("title")?.takeIf { it.isNotBlank() },
                artworkUrl = largestImageUrl(images),
                durationMs = track.stringField("duration").toLongOrNull()?.takeIf { it > 0 },
                listeners = track.stringField("listeners").toLongOrNull() ?: 0L,
                playCount = track.stringField("playcount").toLongOrNull() ?: 0L,
                userPlayCount = track.stringField("userplaycount").toLongOrNull(),
                userLoved = track.stringField("userloved") == "1",
                tags = tags,
            )
        }
    }
}
