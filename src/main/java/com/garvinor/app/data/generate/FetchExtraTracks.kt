package com.garvinor.app.data.generate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Fetches top tracks for every extra artist in parallel on the IO dispatcher
 * and merges the results into one list.
 */
suspend fun CoroutineScope.fetchExtraTracks(
    extra: List<String>,
    repository: GenerateRepository
): List<GeneratedTrack> = extra
    .map { artist -> async(Dispatchers.IO) { fetchArtistTopTracks(repository, artist) } }
    .awaitAll()
    .flatten()
