/*
 * Collects queue tracks that lack a video id or artwork, resolves them in one batch, and writes
 * each non-null result back by index; queue reads and writes run on the main dispatcher.
 */
package app.playback2

import com.garvinor.app.playback.PlayableTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

suspend fun loadTrackSuggestions(sourceId: Int, repository: PlaybackController) {
    val indices = withContext(Dispatchers.Main.immediate) {
        PreloadIndicesSuspend(sourceId, repository)
    }

    val pending = indices.mapNotNull { index ->
        val track: PlayableTrack = withContext(Dispatchers.Main.immediate) {
            QueueTrackLoader(index, repository)
        } ?: return@mapNotNull null

        // Only tracks missing a video id or artwork continue.
        if (!track.videoId.isNullOrBlank() && !track.artworkUrl.isNullOrBlank()) return@mapNotNull null

        // Tracks without a video id are keyed by their lowercased artist and title.
        val expectedId = track.videoId
            ?: "query:${track.artist.lowercase()}|${track.title.lowercase()}"
        PendingEnrichment(index = index, snapshot = track, mediaId = expectedId)
    }

    // With nothing pending, no resolution scope is opened.
    if (pending.isEmpty()) return

    coroutineScope { ResolveAllTracks(pending, repository) }
        .forEach { (item, enriched) ->
            if (enriched != null) {
                withContext(Dispatchers.Main.immediate) {
                    QueueItemUpdater(item.index, enriched, item.mediaId, repository)
                }
            }
        }
}
