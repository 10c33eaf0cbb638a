package com.garvinor.app.data.generate

import java.util.concurrent.CancellationException

/**
 * YouTube song search via InnerTube on "artist track". Each hit is converted
 * with [GenerateRepository.toGeneratedTrack]. Empty on any error.
 */
internal suspend fun searchTracksYoutube(
    repository: GenerateRepository,
    artist: String?,
    track: String,
): List<GeneratedTrack> =
    try {
        repository.innerTube
            .searchSongs(query = listOfNotNull(artist, track).joinToString(" "), limit = 15, prefetchStreams = false)
            .map { repository.toGeneratedTrack(it) }
    } catch (e: CancellationException) {
        // Cancellation must escape; every other failure, including one in toGeneratedTrack,
        // becomes an empty list.
        throw e
    } catch (_: Exception) {
        emptyList()
    }
