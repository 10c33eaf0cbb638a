/*
 * Holds one saved playlist as an immutable value with its tracks and creation time.
 */
package app.importer

import com.garvinor.app.data.generate.GeneratedTrack

/**
 * Only id through createdAtMillis must be given; pinning defaults to false and the optional remote
 * and cover fields to null.
 */
data class SavedPlaylist(
    val id: Long,
    val title: String,
    val subtitle: String,
    val mode: String,
    val tracks: List<GeneratedTrack>,
    val createdAtMillis: Long,
    val discoverSignature: String? = null,
    val customCoverUri: String? = null,
    val isPinned: Boolean = false,
    val remotePlaylistId: String? = null,
    val remoteArtworkUrl: String? = null,
    val remoteTrackCount: Int? = null,
)
