package com.garvinor.app.data.playlist

import com.garvinor.app.data.generate.GeneratedTrack

/** One saved playlist. */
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
    /** YouTube cloud id, for YouTube-only rows. */
    val remotePlaylistId: String? = null,
    /** Playlist artwork URL, for YouTube rows. */
    val remoteArtworkUrl: String? = null,
    /** Track count reported by the remote playlist. */
    val remoteTrackCount: Int? = null,
)
