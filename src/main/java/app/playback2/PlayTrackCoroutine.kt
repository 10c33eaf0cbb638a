/*
 * Resolves the track through the controller, keeping the original track if resolving throws, then
 * applies the result on the main dispatcher through ApplyTrackCoroutine.
 */
package app.playback2

import com.garvinor.app.playback.PlayableTrack

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PlayTrackCoroutine(
    private val track: PlayableTrack,
    private val controller: PlaybackController
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Any failure while resolving falls back to the original track.
        val resolved = runCatching { controller.resolveTrack(track) }.getOrDefault(track)
        // Main.immediate runs the block at once if the caller is already on the main thread.
        withContext(Dispatchers.Main.immediate) {
            ApplyTrackCoroutine(resolved, controller).invoke(this)
        }
    }
}
