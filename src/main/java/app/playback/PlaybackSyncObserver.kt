/*
 * Runs a single PlaybackPositionSyncJob, built once with this sortOrder, for each successive
 * gesture in the pointer input scope.
 */
package app.playback

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputScope

internal class PlaybackSyncObserver(private val sortOrder: SortOrder) {

    suspend fun observe(scope: PointerInputScope) {
        val job = PlaybackPositionSyncJob(sortOrder)
        scope.awaitEachGesture {
            job.run(this)
        }
    }
}
