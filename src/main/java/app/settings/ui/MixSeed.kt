package app.settings.ui

/**
 * A track and artist pair used to prefill the seeded-songs inputs.
 */
data class MixSeed(
    val trackName: String,
    val artistName: String,
)
