package com.garvinor.app.data.generate

import java.util.concurrent.CancellationException

/**
 * YouTube artist search via InnerTube. Returns the artist display names.
 * Empty on any failure.
 */
internal suspend fun searchArtistsYoutube(
    repository: GenerateRepository,
    artist: String,
): List<String> =
    try {
        repository.innerTube.searchArtists(query = artist, limit = 15).map { it.name }
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the catch-all so a cancelled coroutine stops instead of
        // returning an empty list.
        throw e
    } catch (_: Exception) {
        emptyList()
    }
