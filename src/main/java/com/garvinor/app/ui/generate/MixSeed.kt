package com.garvinor.app.ui.generate

/**
 * A track and artist pair used to prefill the seeded-songs inputs. A blank [trackName] seeds a
 * mix of the artist's similar artists.
 */
data class MixSeed(
    val trackName: String,
    val artistName: String,
) {
    val isArtistOnly: Boolean get() = trackName.isBlank()
}
