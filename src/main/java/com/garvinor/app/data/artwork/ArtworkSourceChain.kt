package com.garvinor.app.data.artwork

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/** One artwork source, tagged with the name its failures are logged under. */
internal class ArtworkSource(val tag: String, val fetch: suspend () -> String?)

/** The winning source's tag and its artwork URL. */
internal data class ArtworkHit(val tag: String, val url: String)

/**
 * Starts every source at once but takes their answers in list order: the first source that gives
 * a real image wins, even when a later one answered sooner; the rest are then cancelled.
 */
internal suspend fun firstArtwork(sources: List<ArtworkSource>): ArtworkHit? = coroutineScope {
    val pending = sources.map { source -> source.tag to async { source.fetch() } }
    var found: ArtworkHit? = null
    for ((tag, job) in pending) {
        if (found == null) {
            found = job.await()?.takeIf { ArtworkNormalizer.isRealImage(it) }?.let { ArtworkHit(tag, it) }
        } else {
            job.cancel()
        }
    }
    found
}
