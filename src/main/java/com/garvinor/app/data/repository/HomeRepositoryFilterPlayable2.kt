package com.garvinor.app.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.withPermit

/**
 * Looks up a YouTube Music match for each track concurrently (bounded by the repository's
 * semaphore) and keeps only the tracks that resolved to a video id.
 */
private suspend fun CoroutineScope.filterPlayableHomeTracks(
    tracks: List<HomeTrack>,
    repository: HomeRepository,
): List<HomeTrack> {
    // Returns early so no coroutines are launched and no permits are taken for an empty list.
    if (tracks.isEmpty()) return emptyList()
    
    // Results come back in input order because awaitAll keeps the order of the deferreds;
    // unmatched tracks are dropped.
    return tracks.map { initialTrack ->
        async(Dispatchers.IO) {
            repository.playableCheckSemaphore.withPermit {
                try {
                    val match = repository.innerTube.findBestMatchOrNull(
                        trackName = initialTrack.name,
                        artistName = initialTrack.artist,
                    )
                    if (match != null) initialTrack.copy(videoId = match.videoId) else null
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    null
                }
            }
        }
    }.awaitAll().filterNotNull()
}
