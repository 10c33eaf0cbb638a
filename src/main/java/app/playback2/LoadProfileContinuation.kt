/*
 * Continues loading a track: with the player open, stream resolution and a source search start
 * together on IO threads; otherwise the track goes straight to playTrack.
 */
package app.playback2

import app.prefs.PlaybackSettings
import com.garvinor.app.playback.PlayableTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first

class LoadProfileContinuation(
    val openPlayer: Boolean,
    val playback: PlaybackController,
    val track: PlayableTrack,
    val query: String
) {

    suspend operator fun invoke(): Any? {
        // If reading the settings fails, default PlaybackSettings are used instead.
        val settings = runCatching { playback.controls.settings.first() }
            .getOrDefault(PlaybackSettings())
        return if (openPlayer) {
            coroutineScope {
                val resolverJob = async(Dispatchers.IO) {
                    TrackStreamResolver(playback, track, settings).resolve()
                }
                val searchJob = async(Dispatchers.IO) {
                    TrackSourceLoader(playback, track, query).load()
                }
                // Use the resolved stream if there is one, otherwise the search result
                try {
                    // The search is awaited only when resolve returns null.
                    resolverJob.await() ?: searchJob.await()
                } finally {
                    // Cancelling here stops a search that is no longer needed, since
                    // coroutineScope would otherwise wait for it before returning.
                    resolverJob.cancel()
                    searchJob.cancel()
                }
            }
        } else {
            playback.playTrack(track, query)
        }
    }
}
