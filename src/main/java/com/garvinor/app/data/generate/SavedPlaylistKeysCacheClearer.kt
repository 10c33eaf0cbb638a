/*
 * Each Unit it collects clears the repository's saved-playlist-keys cache under its mutex.
 */
package com.garvinor.app.data.generate

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock

public class SavedPlaylistKeysCacheClearer(
    private val repository: GenerateRepository,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        repository.savedPlaylistKeysMutex.withLock {
            repository.savedPlaylistKeysCache = null
        }
    }
}
