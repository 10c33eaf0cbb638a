package com.garvinor.app.data.generate

/**
 * Per-seed failures return an empty list; cancellation is rethrown like in fetchYouTubeSeedRadio.
 */
internal suspend fun GenerateRepository.fetchYouTubeDiscoverySeed(
    seed: GeneratedTrack,
    perSeedLimit: Int,
): List<GeneratedTrack> = try {
    // Same per-seed YouTube radio as fetchYouTubeSeedRadio, but with a caller-chosen limit.
    fetchYouTubeRadio(seed.name, seed.artist, seed.youtubeVideoIdOrNull(), perSeedLimit)
} catch (ce: kotlinx.coroutines.CancellationException) {
    throw ce
} catch (e: Exception) {
    emptyList()
}
