package com.garvinor.app.data.generate

import android.util.Log
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.network.LastFmApiService
import com.garvinor.app.data.repository.ViewingProfileState
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull

/**
 * Log tag for this repository; not referenced in the shown code.
 */
private const val TAG = "GenresRepository"

/**
 * The genres explorer: the user's genre footprint (top artists' tags weighted by their plays),
 * a genre's chart tracks page by page, and a personal selection of a genre's tracks.
 */
@Singleton
class GenresRepository @Inject constructor(
    private val api: LastFmApiService,
    private val sessionPreferences: SessionPreferences,
    private val generateRepository: GenerateRepository,
    private val tasteProfileProvider: TasteProfileProvider,
    private val viewingProfileState: ViewingProfileState,
) {
    internal suspend fun call(params: Map<String, String>): JsonObject = generateRepository.call(params)

    /**
     * Genres of the user's (or viewed friend's) top artists over [period] (a Last.fm period such
     * as "overall", "7day", "1month"): each artist adds its play count to each of its top five
     * tags. The top [limit] genres, with their share of the first.
     */
    suspend fun loadGenres(period: String, limit: Int = 20): List<GenreStat> = coroutineScope {
        val user = viewingProfileState.effectiveUsername(sessionPreferences.currentSession().username)
        val artists = call(
            mapOf("method" to "user.gettopartists", "user" to user, "period" to period, "limit" to "14")
        )["topartists"]?.jsonObject?.get("artist")
        val plays = GenerateJson.namesOf(artists).zip(playCounts(artists))
        val tagged = plays.map { (artist, count) ->
            async(Dispatchers.IO) { count to artistTags(artist) }
        }.awaitAll()
        val counts = LinkedHashMap<String, Long>()
        for ((count, tags) in tagged) {
            for (tag in tags) counts[tag] = (counts[tag] ?: 0L) + count
        }
        genreStats(counts, limit)
    }

    /** One page (30 tracks) of a genre's chart, without excluded tracks. */
    suspend fun loadTracksPage(genre: String, page: Int): List<GeneratedTrack> {
        val obj = call(mapOf("method" to "tag.gettoptracks", "tag" to genre, "limit" to "30", "page" to page.toString()))
        return generateRepository.filterRecommendationExclusions(GenerateJson.normalise(obj["tracks"]?.jsonObject?.get("track")))
    }

    /**
     * A personal selection of [genre]: its chart tracks plus the top tracks of artists similar to
     * the user's own artists that carry the genre's tag, ranked by the user's artist affinity.
     */
    suspend fun discoverTracks(genre: String, limit: Int = 30): List<GeneratedTrack> = coroutineScope {
        val profile = try {
            tasteProfileProvider.get()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        val chart = async {
            try {
                val page = (1..6).random()
                GenerateJson.normalise(
                    call(mapOf("method" to "tag.gettoptracks", "tag" to genre, "limit" to "50", "page" to page.toString()))
                        ["tracks"]?.jsonObject?.get("track")
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.d(TAG, "discoverTracks tag.gettoptracks miss", e)
                emptyList()
            }
        }
        val seeds = (profile?.topArtistsRaw.orEmpty() + profile?.topTracksRaw.orEmpty().map { it.artist })
            .filter { it.isNotBlank() }
            .distinctBy { it.trim().lowercase() }
            .shuffled()
            .take(5)
        val similar = seeds.map { artist ->
            async(Dispatchers.IO) { generateRepository.similarArtistNames(artist) }
        }.awaitAll().flatten().distinctBy { it.trim().lowercase() }.take(10)
        val matching = genreMatchedArtists(similar, genre.trim().lowercase())
        val expansion = similar.filter { it.trim().lowercase() in matching }.map { artist ->
            async(Dispatchers.IO) { generateRepository.topTracksForArtist(artist) }
        }.awaitAll().flatten()
        val pool = generateRepository.deduplicate(generateRepository.filterRecommendationExclusions(chart.await() + expansion))
        val affinity = profile?.artistAffinity.orEmpty()
        pool.groupBy { ((affinity[it.artist.trim().lowercase()] ?: 0.0) * 18.0).toInt() }
            .entries
            .sortedByDescending { it.key }
            .flatMap { it.value.shuffled() }
            .take(limit)
    }

    /** Same as [discoverTracks]; [knownTags] are tags already shown, kept for the caller's ranking. */
    suspend fun exploreTracks(tag: String, knownTags: List<String>): List<GeneratedTrack> = discoverTracks(tag)

    private suspend fun artistTags(artist: String): List<String> = try {
        GenerateJson.namesOf(
            call(mapOf("method" to "artist.gettoptags", "artist" to artist))["toptags"]?.jsonObject?.get("tag")
        ).map { it.trim().lowercase() }.filter { it.isNotEmpty() && it !in NON_GENRE_TAGS }.take(5)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.d(TAG, "artist.gettoptags miss for $artist", e)
        emptyList()
    }

    private fun playCounts(artists: kotlinx.serialization.json.JsonElement?): List<Long> {
        val items = when (artists) {
            is kotlinx.serialization.json.JsonArray -> artists.mapNotNull { it as? JsonObject }
            is JsonObject -> listOf(artists)
            else -> emptyList()
        }
        return items.filter { (it["name"] as? JsonPrimitive)?.contentOrNull?.isNotBlank() == true }
            .map { (it["playcount"] as? JsonPrimitive)?.let { p -> p.longOrNull ?: p.contentOrNull?.toLongOrNull() } ?: 1L }
    }

    private companion object {
        val NON_GENRE_TAGS = setOf("seen live", "favorites", "favourite", "favorite", "my favorite", "love", "awesome")
    }
}

/** The [limit] largest counts, largest first, each with its share of the largest (0..1). */
fun genreStats(counts: Map<String, Long>, limit: Int): List<GenreStat> {
    val top = counts.entries.filter { it.value > 0 }.sortedByDescending { it.value }.take(limit)
    val max = top.firstOrNull()?.value ?: return emptyList()
    return top.map { GenreStat(it.key, it.value, it.value.toFloat() / max) }
}
