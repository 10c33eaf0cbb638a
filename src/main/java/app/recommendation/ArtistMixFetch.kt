/*
 * Picks up to three random seed artists and, for each, starts a coroutine in the caller's scope.
 * That coroutine asks the API for twelve similar artists, keeps three at random, and collects
 * their tracks through ArtistTracksFetch. Every collected track gets weight 2. The lists from all
 * seeds are joined only after every coroutine finishes. A failure for one seed is logged and adds
 * nothing, so the other seeds still contribute.
 */
package app.recommendation

import android.util.Log
import app.TrackMapper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.jsonObject

/**
 * `artist.getsimilar` fan-out: for up to three shuffled seed artists, fetch similar artists
 * in parallel and collect their tracks.
 */
class ArtistMixFetch(
    private val seedArtists: Ref.ObjectRef<List<String>>,
    private val onStatus: (String) -> Unit,
    private val repository: GenerateRepository,
    private val limit: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope): List<Weighted> {
        // The seed list is read from the shared reference at call time, so it reflects any update
        // made before invoke. With fewer than three seeds fewer coroutines start, and with none
        // the result is empty.
        val artists = seedArtists.element.shuffled().take(3)
        return artists.map { artist ->
            scope.async {
                val out = mutableListOf<Weighted>()
                try {
                    onStatus("Exploring artists like $artist…")
                    val json =
                        repository.callApi(
                            mapOf("method" to "artist.getsimilar", "artist" to artist, "limit" to "12"),
                        )
                    val similar =
                        TrackMapper.parseArtistNames(
                            json["similarartists"]?.jsonObject?.get("artist"),
                        ).shuffled().take(3)
                    // The nested coroutineScope makes ArtistTracksFetch's own parallel work finish
                    // before its tracks are weighted.
                    val tracks = coroutineScope { ArtistTracksFetch(limit, null, repository, similar)(this) }
                    tracks.forEach { out.add(Weighted(it, 2)) }
                } catch (e: Exception) {
                    Log.d("GenerateRepository", "fetchMix artist.getsimilar miss for $artist", e)
                }
                // Holds either every weighted track for this seed or nothing, if any step above
                // threw.
                out
            }
        }.awaitAll().flatten()
    }
}
