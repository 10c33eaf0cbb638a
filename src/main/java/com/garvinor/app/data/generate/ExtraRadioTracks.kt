/*
 * Requests 15 YouTube radio tracks for a seed; any exception gives an empty list.
 */
package com.garvinor.app.data.generate

internal suspend fun GenerateRepository.extraRadioTracks(seed: GeneratedTrack): List<GeneratedTrack> =
    try {
        fetchYouTubeRadio(seed.name, seed.artist, seed.youtubeVideoIdOrNull(), 15)
    } catch (e: Exception) {
        emptyList()
    }
