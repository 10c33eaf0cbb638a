package com.garvinor.app.data.artwork

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FetchAllArtworkCoroutine(
    private val pairs: List<Pair<String, String>>,
    private val repository: ArtworkRepository,
) {

    // Launches one artwork lookup per pair, then waits for all of them
    suspend fun CoroutineScope.invoke() {
        // All lookups start before any join; an empty list returns immediately.
        this@FetchAllArtworkCoroutine.pairs.map { pair ->
            launch { this@FetchAllArtworkCoroutine.repository.loadArtwork(pair.first, pair.second) }
        }.forEach { it.join() }
    }
}
