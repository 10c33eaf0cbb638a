/*
 * If the queue is near its end for count, checked on the main dispatcher, this appends discover
 * recommendations mapped to tracks.
 */
package app.playback2

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MusicPlayer.queueRefillCoroutine(count: Int) {
    try {
        val nearEnd = withContext(Dispatchers.Main.immediate) {
            isNearQueueEnd(count)
        }

        if (!nearEnd) {
            return
        }

        // A failed request is only logged, and the empty default still reaches appendToQueue.
        val newSuggestions = runCatching {
            recommendationsRepository.getDiscoverRecommendations(limit = 16)
        }.onFailure { error ->
            Log.d("MusicPlayer", "Discover queue refill failed", error)
        }.getOrDefault(emptyList())

        appendToQueue(newSuggestions.map(TrackMapper::fromVideo))
    } finally {
        // The refill handle is cleared however the refill ends.
        queueRefillJob = null
    }
}
