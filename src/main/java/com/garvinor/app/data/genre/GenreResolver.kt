package com.garvinor.app.data.genre

import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.network.LastFmApiService
import com.garvinor.app.data.network.getJson
import com.garvinor.app.data.network.stringField
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import okhttp3.OkHttpClient

/**
 * One genre label for a track: the top Last.fm tag of the track (then of its artist) that reads
 * as a genre, else iTunes' primary genre ([ITunesGenreLookup]). An empty string means none was
 * found. Answers are kept for the process, keyed by artist and title ignoring case.
 */
@Singleton
class GenreResolver @Inject constructor(
    private val api: LastFmApiService,
    private val sessionPreferences: SessionPreferences,
    internal val client: OkHttpClient,
) {
    internal val json = Json(builderAction = JsonConfig)
    private val cache = ConcurrentHashMap<String, String>()

    suspend fun resolve(trackName: String, artist: String): String {
        if (trackName.isBlank() || artist.isBlank()) return ""
        val key = "${artist.trim()}|${trackName.trim()}".lowercase()
        cache[key]?.let { return it }
        val genre = lastFmGenre(trackName, artist).ifEmpty {
            withContext(Dispatchers.IO) { ITunesGenreLookup(artist, trackName, this@GenreResolver).lookup() }
        }
        cache[key] = genre
        return genre
    }

    private suspend fun lastFmGenre(trackName: String, artist: String): String {
        val apiKey = sessionPreferences.currentSession().apiKey
        // Without the user's API key Last.fm is skipped; iTunes needs none.
        if (apiKey.isBlank()) return ""
        val trackTags = topTags(mapOf("method" to "track.gettoptags", "artist" to artist, "track" to trackName, "api_key" to apiKey))
        return pickGenre(trackTags)
            ?: pickGenre(topTags(mapOf("method" to "artist.gettoptags", "artist" to artist, "api_key" to apiKey)))
            ?: ""
    }

    private suspend fun topTags(params: Map<String, String>): List<String> = try {
        val tags = api.getJson(params)["toptags"]?.jsonObject?.get("tag")
        when (tags) {
            is JsonArray -> tags.mapNotNull { (it as? JsonObject)?.stringField("name") }
            is JsonObject -> listOf(tags.stringField("name"))
            else -> emptyList()
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        emptyList()
    }

    companion object {
        /** Tags that describe the listener or the file rather than the music. */
        private val NON_GENRE_TAGS = setOf(
            "seen live", "favorites", "favourites", "favorite", "favourite", "love", "loved",
            "beautiful", "awesome", "albums i own", "my music", "music", "male vocalists",
            "female vocalists", "under 2000 listeners", "spotify", "youtube",
        )

        /** The first tag that reads as a genre, title-cased ("indie rock" -> "Indie Rock"). */
        internal fun pickGenre(tags: List<String>): String? = tags
            .map { it.trim() }
            .firstOrNull { tag ->
                tag.length in 2..30 && tag.lowercase() !in NON_GENRE_TAGS
            }
            ?.split(' ')
            ?.joinToString(" ") { word -> word.replaceFirstChar { it.uppercaseChar() } }
    }
}
