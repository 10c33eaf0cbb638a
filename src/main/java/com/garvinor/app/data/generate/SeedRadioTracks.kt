/*
 * Asks YouTube radio for 15 tracks around a seed; any exception yields an empty list.
 */
package com.garvinor.app.data.generate

internal suspend fun GenerateRepository.seedRadioTracks(seed: GeneratedTrack): List<GeneratedTrack> =
    try {
        fetchYouTubeRadio(seed.name, seed.artist, seed.youtubeVideoIdOrNull(), 15)
    } catch (e: Exception) {
        emptyList()
    }
