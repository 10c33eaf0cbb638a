/*
 * Resolves a track's stream, then hands either the result or the failure to the controller on
 * Dispatchers.Main.immediate. Tracks that already carry a playback URL skip resolution and pass a
 * null result. The generation captured at construction is compared with the controller's current
 * value, so a superseded request drops its result silently. A failure is reported and then passed
 * to handleResolveFailure, along with the same retry context.
 */
package app.playback2

import com.garvinor.app.playback.PlayableTrack
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class TrackResolveJob(
    private val track: PlayableTrack,
    private val owner: PlaybackController,
    private val generation: Long,
    private val retryAllowed: Boolean,
    private val candidates: List<Any>,
    private val attempt: Int,
    private val deadlineMs: Long,
    private val preferLocal: Boolean,
    private val mediaIdHint: String?,
) {
    suspend fun run() {
        try {
            // Tracks with a direct playback URL need no stream resolution.
            val resolved = if (track.playbackUrl != null) {
                null
            } else {
                // The last argument is true when this track's source key is not yet in
                // owner.knownSourceKeys.
                PlaybackController.resolveStream(track, track.videoId, owner, TrackMapper.sourceKey(track) !in owner.knownSourceKeys)
            }
            currentCoroutineContext().ensureActive()
            // A newer request has bumped the controller's generation, so this result is stale.
            if (generation != owner.generation.get()) return
            withContext(Dispatchers.Main.immediate) { owner.prepareResolved(generation, retryAllowed, resolved, track, candidates, attempt, deadlineMs, preferLocal) }
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            PlaybackController.reportFailure(owner, track, "resolve-before-prepare", 0, t)
            withContext(Dispatchers.Main.immediate) {
                owner.handleResolveFailure(generation, track, retryAllowed, candidates, attempt, mediaIdHint, preferLocal, t)
            }
        }
    }
}
