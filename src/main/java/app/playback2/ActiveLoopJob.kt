package app.playback2

import kotlinx.coroutines.sync.withLock

class ActiveLoopJob(private val owner: EqualizerController) {
    suspend fun run() {
        // Each update only waits for the lock to be free; the update value itself is unused.
        for (update in owner.updates) {
            // Only waits for the lock; nothing is done while holding it.
            owner.scope.withLock { }
        }
    }
}
