package app.importer

import android.util.Log

/** Startup sync from the JSON playlist mirror into Room; a failure is logged and returned. */
private class StartupSyncJob(
    private val repository: PlaylistRepository,
) {
    /**
     * Sync errors are caught and returned, not thrown, so startup continues with whatever Room
     * already holds.
     */
    suspend fun run(): Result<Int> {
        val result = runCatching { repository.mirrorStore.syncJson() }
        // Change listeners are signalled only when a positive count was synced; zero rows or a
        // failure leave them unsignalled.
        if (result.isSuccess && (result.getOrThrow()) > 0) {
            repository.changes.tryEmit(Unit)
        }
        result.exceptionOrNull()?.let { error ->
            Log.e(
                "PlaylistRepository",
                "Playlist JSON startup sync failed; continuing with Room",
                error,
            )
        }
        return result
    }
}
