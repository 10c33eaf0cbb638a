/*
 * Builds tracks from artists similar to one artist. It asks the repository for up to 20 similar
 * artists, picks up to 8 at random, and fetches each one's top tracks concurrently on the IO
 * dispatcher, joining lists in the order of the picked names. A failed artist contributes nothing;
 * any other failure gives an empty result, while cancellation is rethrown.
 */
package com.garvinor.app.data.generate

import android.util.Log
import java.util.concurrent.CancellationException
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope
import kotlinx.serialization.json.jsonObject

/** Similar-artist expansion through Last.fm. */
internal class LastFmSimilarArtists(
    private val repository: GenerateRepository,
    private val artist: String,
    private val limit: Int,
) {
    // Last.fm artist.getsimilar → artist.gettoptracks fan-out.
    suspend operator fun invoke(): List<GeneratedTrack> = try {
        val obj = repository.call(
            mapOf("method" to "artist.getsimilar", "artist" to artist, "limit" to "20"),
        )
        val similar = obj["similarartists"]?.jsonObject?.get("artist")
        val names = GenerateJson.namesOf(similar).shuffled().take(8)
        supervisorScope {
            names.map { name ->
                async(Dispatchers.IO) {
                    try {
                        // A random page from 1 to 4 varies which top tracks come back between
                        // runs.
                        val n = (1..4).random()
                        // Each artist asks for a fifth of the limit rounded up, so a limit of 12
                        // requests 3 tracks.
                        val res = repository.call(
                            mapOf(
                                "method" to "artist.gettoptracks",
                                "artist" to name,
                                "limit" to ceil(limit / 5.0).toInt().toString(),
                                "page" to "$n",
                            ),
                        )
                        GenerateJson.normalise(
                            res["toptracks"]?.jsonObject?.get("track"),
                        )
                    } catch (e: CancellationException) {
                        // Cancellation must escape the general catch below so the coroutine stops.
                        throw e
                    } catch (e: Exception) {
                        Log.d("GenerateRepository", "artist.gettoptracks failed for $name", e)
                        emptyList()
                    }
                }
            }.awaitAll().flatten()
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.d("GenerateRepository", "Last.fm similar-artist source unavailable", e)
        emptyList()
    }
}
