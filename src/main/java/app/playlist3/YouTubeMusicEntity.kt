package app.playlist3

/**
 * browseId is required, while playlistId and the display fields may be null.
 */
internal data class YouTubeMusicEntity(
    val kind: EntityKind,
    val name: String,
    val artist: String?,
    val subtitle: String?,
    val browseId: String,
    val playlistId: String?,
    val artworkUrl: String?,
)
