/*
 * Runs the Deezer lookup through safeFetch under the label "Deezer" with the query.
 */
package com.garvinor.app.data.artwork

internal suspend fun ArtworkRepository.deezerJob(name: String, artist: String): String? =
    safeFetch("Deezer", name, artist) { deezerFetch(name, artist) }
