/*
 * Fetches up to 20 YouTube radio tracks for one seed, using its name, artist and video id if it
 * has one. Any exception becomes an empty list, so a failure looks the same as no results.
 */
package com.garvinor.app.data.generate

private class GenerateMixJobLambda(
    private val repository: GenerateRepository,
    private val seed: GeneratedTrack,
) {
    suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): List<GeneratedTrack> = try {
        repository.fetchYouTubeRadio(
            seedName = seed.name,
            seedArtist = seed.artist,
            seedYoutubeId = seed.youtubeVideoIdOrNull(),
            max = 20,
        )
    } catch (_: Exception) {
        emptyList()
    }
}
