/*
 * Fetches count YouTube radio tracks around a seed; any exception yields an empty list.
 */
package com.garvinor.app.data.generate

internal suspend fun GenerateRepository.ytRadioTracks(
    seed: GeneratedTrack,
    count: Int,
): List<GeneratedTrack> = try {
    fetchYouTubeRadio(seed.name, seed.artist, seed.youtubeVideoIdOrNull(), count)
} catch (e: Exception) {
    emptyList()
}
