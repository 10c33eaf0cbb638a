/*
 * Runs an artwork lookup and logs its failures instead of propagating them, except for
 * cancellation.
 */
package app.trackstats

import android.util.Log
import com.garvinor.app.data.artwork.ArtworkRepository
import java.util.concurrent.CancellationException

suspend fun resolveArtwork(repository: ArtworkRepository, trackTitle: String, artistName: String) {
    try {
        repository.resolve(trackTitle, artistName)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Log.e(
            "ArtworkCrash",
            "Unexpected exception escaped ArtworkRepository.resolve() and was suppressed " +
                    "| Track: $trackTitle | Artist: $artistName",
            e,
        )
    }
}
