package com.garvinor.app.data.generate

/**
 * Seeds YouTube Music's radio from one track, reusing the seed's video id (the one embedded in a
 * [GeneratedTrack.url]) when it is known.
 *
 * Returns [emptyList] on any per-seed failure rather than propagating, so one seed can't blank a whole
 * supervised batch. Cancellation is rethrown so the supervised scope still tears down cleanly.
 */
internal suspend fun GenerateRepository.fetchYouTubeSeedRadio(seed: GeneratedTrack): List<GeneratedTrack> = try {
    // Up to 14 tracks per seed; a null video id is passed through when the url has none.
    fetchYouTubeRadio(seed.name, seed.artist, seed.youtubeVideoIdOrNull(), 14)
} catch (ce: kotlinx.coroutines.CancellationException) {
    // Rethrown before the generic catch, because CancellationException is itself an Exception.
    throw ce
} catch (e: Exception) {
    emptyList()
}
