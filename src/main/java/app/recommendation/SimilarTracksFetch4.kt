/*
 * Fetches and parses tracks similar to one seed, logging any failure and returning an empty list.
 */
package app.recommendation

import android.util.Log
import app.parsing.parseTrackList
import kotlinx.serialization.json.jsonObject

suspend fun similarTracksFetch4(api: GenerateRepository, seed: GeneratedTrack, limit: Int): List<GeneratedTrack> =
        try {
            // The per-seed limit is a fifth of the overall limit but never below six: 50 gives 10,
            // and 20 gives 6.
            val json = api.request(mapOf(
                "method" to "track.getsimilar",
                "track" to seed.name,
                "artist" to seed.artist,
                "limit" to maxOf(6, limit / 5).toString(),
            ))
            parseTrackList(json["similartracks"]?.jsonObject?.get("track"))
        } catch (e: Exception) { Log.d("GenerateRepository", "fetchMix YT-taste seed miss", e); emptyList() }
