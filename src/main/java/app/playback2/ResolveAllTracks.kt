package app.playback2

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Resolve all tracks in parallel, then wait for completion.
 * A track that fails to resolve is paired with null.
 */
internal suspend fun resolveAllTracks(
    entries: List<PendingEnrichment>,
    controller: PlaybackController
) = coroutineScope {
    // Results keep the order of entries, since awaitAll returns them in the order the deferreds
    // were created.
    entries.map { entry ->
        async {
            val track = runCatching {
                PlaybackController.resolveTrack(entry.track, controller)
            }.getOrNull()
            entry to track
        }
    }.awaitAll()
}
