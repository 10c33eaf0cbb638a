/*
 * Turns one seed track into up to limit GeneratedTrack suggestions. The main list comes from the
 * track.getsimilar response under similartracks.track, passed to parseSimilarTracks. Only an empty
 * main list runs the search fallback. Whichever list is used then goes through one pass that
 * normalises titles, drops repeats and the seed, and admits at most three tracks per artist in
 * input order.
 */
package app.search3

import app.di.EncodedTables
import app.lastfm.parseSimilarTracks
import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.qobuz.XorCipher
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.jsonObject

/**
 * Fetches Last.fm similar tracks for the seed track, falling back to a
 * "<artist> songs" search when none come back, and deduplicates the result.
 * Rethrows [CancellationException]; any other exception yields no candidates.
 */
internal class SimilarTracksLoader(
    private val request: SearchRequest,
    private val repository: TrackRepository,
    private val limit: Int,
) {
    suspend fun load(): List<GeneratedTrack> {
        val seedTitle = request.title.trim()
        val seedArtist = (request.artist ?: "").trim()
        // A blank title or artist returns before any network call is made.
        if (seedTitle.isBlank() || seedArtist.isBlank()) return emptyList()

        var candidates = runCatching {
            val lastFmApiKey = repository.accountRepository.accountInfo.first()
                .lastFmApiKey.ifBlank { XorCipher.xorDecode(EncodedTables.FALLBACK_KEY_DATA, EncodedTables.FALLBACK_KEY_MASK) }
            // Requests three times the final count, capped at 100, because filtering discards some
            // candidates; limit 10 asks for 30, and limit 40 asks for 100.
            val apiLimit = (limit * 3).coerceAtMost(100)
            val params = mapOf(
                "method" to "track.getsimilar",
                "track" to seedTitle,
                "artist" to seedArtist,
                "limit" to apiLimit.toString(),
                "api_key" to lastFmApiKey,
                "format" to "json",
                "autocorrect" to "1",
            )
            val result = repository.lastFmApi.query(params)
            val body = result.body()?.string()
            // A failed status, or a null or blank body, yields an empty list, which sends control
            // to the fallback search.
            if (result.isSuccessful && body != null && body.isNotBlank()) {
                val root = repository.json.parseToJsonElement(body).jsonObject
                val similarTracks = root["similartracks"]?.jsonObject
                val trackArray = similarTracks?.get("track")
                parseSimilarTracks(trackArray)
            } else emptyList()
        }
            .getOrElse { e ->
                if (e is CancellationException || e !is Exception) throw e
                emptyList()
            }

        if (candidates.isEmpty()) {
            candidates = runCatching {
                // The fallback asks for twice limit and maps each result with a null fourth field.
                repository.searchClient.search("$seedArtist songs", limit * 2)
                    .map { GeneratedTrack(it.title, it.artist, it.album, null, it.imageUrl) }
            }
                .getOrElse { e ->
                    if (e is CancellationException || e !is Exception) throw e
                    emptyList()
                }
        }
        // The seed title counts as already seen so the seed itself is never suggested.
        val seenTitles = mutableSetOf(
            TrackRepository.STRIP_REGEX.replace(TrackRepository.SEPARATOR_REGEX.replace(seedTitle.lowercase(), " "), "")
        )
        val deduplicated = mutableListOf<GeneratedTrack>()
        val artistCounts = mutableMapOf<String, Int>()
        candidates.forEach { track ->
            val key = TrackRepository.STRIP_REGEX.replace(TrackRepository.SEPARATOR_REGEX.replace(track.name.lowercase(), " "), "")
            val artistKey = track.artist.trim().lowercase()
            val artistCount = artistCounts[artistKey] ?: 0
            if (key.isBlank() || track.artist.isBlank()) return@forEach
            // Artists are keyed by trimmed lowercase name, so a fourth track by one artist is
            // dropped even when its title is new.
            if (artistCount >= 3) return@forEach
            // A repeated title is skipped without counting against its artist.
            if (seenTitles.add(key)) {
                deduplicated += track
                artistCounts[artistKey] = artistCount + 1
            }
        }
        return deduplicated.take(limit)
    }
}
