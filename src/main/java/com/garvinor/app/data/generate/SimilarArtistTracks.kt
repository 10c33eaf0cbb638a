package com.garvinor.app.data.generate

internal suspend fun GenerateRepository.similarArtistTracks(
    artist: String,
    onProgress: (String) -> Unit,
): List<GeneratedTrack> = try {
    // Progress is reported before the fetch, so it appears even when the lookup then fails and
    // returns empty.
    onProgress("Exploring artists similar to $artist…")
    fetchSimilarArtistTracks(artist, 12)
} catch (e: Exception) {
    emptyList()
}
