package app.playback2

/**
 * Data class holding cleaned metadata result.
 */
data class CleanTrackMetadata(
    val title: String,
    val artist: String
)
