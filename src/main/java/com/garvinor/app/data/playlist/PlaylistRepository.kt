package com.garvinor.app.data.playlist

private const val TAG = "PlaylistRepository"

/**
 * Upper bound on saved playlists.
 */
private const val MAX_SAVED_PLAYLISTS = 20

private const val STARTUP_SYNC_WAIT_MS = 2000L

const val LOCAL_SONGS_MODE = "local"
const val LOCAL_SONGS_TITLE = "Local songs"

const val LIKED_SONGS_MODE = "liked"
const val LIKED_SONGS_TITLE = "Liked Songs"

/** True if the playlist has a remote (YouTube) playlist id. */
fun SavedPlaylist.isYouTubeOnly(): Boolean = remotePlaylistId != null
