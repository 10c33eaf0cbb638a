/*
 * Runs the Apple lookup through safeFetch, labelled "Apple Music" with the query.
 */
package com.garvinor.app.data.artwork

internal suspend fun ArtworkRepository.appleJob(name: String, artist: String): String? =
    safeFetch("Apple Music", name, artist) { appleFetchUrl(name, artist) }
