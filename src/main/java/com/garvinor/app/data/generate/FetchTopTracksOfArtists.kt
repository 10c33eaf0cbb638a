/*
 * Runs one top-tracks fetch per artist concurrently on the IO dispatcher, then concatenates
 * results in input order; no artists gives an empty list.
 */
package com.garvinor.app.data.generate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun CoroutineScope.fetchTopTracksOfArtists(
    repository: GenerateRepository,
    artists: List<String>
): List<GeneratedTrack> = artists.map { artist ->
    async(Dispatchers.IO) {
        fetchArtistTopTracks(repository, artist)
    }
}.awaitAll().flatten()
