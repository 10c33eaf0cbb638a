package com.garvinor.app.campaign

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The reviewed genre-tile -> genre mapping, fetched once per process. Tile titles are matched
 * ignoring case and surrounding spaces; a title the backend has never seen is reported to it.
 */
internal object GenreTileMappingCache {
    private val lock = Mutex()
    private var mapping: Map<String, String?>? = null
    private val reported = mutableSetOf<String>()

    /** The mapped genre id for the tile, or null when the title is blank, unmapped or unknown. */
    suspend fun resolveTile(tileTitle: String?, repository: CampaignRepository): String? {
        val key = tileTitle?.trim()?.lowercase()?.takeIf { it.isNotEmpty() } ?: return null
        val (known, isNew) = lock.withLock {
            val map = mapping ?: repository.fetchGenreTileMapping()
                .mapKeys { it.key.trim().lowercase() }
                .also { if (it.isNotEmpty()) mapping = it }
            map to (key !in map && reported.add(key))
        }
        if (isNew) repository.ingestGenreTile(tileTitle.trim())
        return known[key]
    }
}
