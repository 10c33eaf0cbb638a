package com.garvinor.app.data.music

/**
 * browseId is required, while playlistId and the display fields may be null.
 */
data class YouTubeMusicEntity(
    val kind: EntityKind,
    val name: String,
    val artist: String?,
    val subtitle: String?,
    val browseId: String,
    val playlistId: String?,
    val artworkUrl: String?,
)

/** Which search an entity came from: artist results carry "UC…" browse ids, album results "MPRE…". */
enum class EntityKind {
    ARTIST,
    ALBUM,
}
