package com.garvinor.app.data.ytmusic

import kotlinx.serialization.Serializable

/** A library playlist of the account as cached under [YtMusicPreferences.LIBRARY_CACHE_KEY]. */
@Serializable
data class YtCachedLibraryPlaylist(
    val playlistId: String,
    val title: String,
    val author: String? = null,
    val trackCountText: String? = null,
    val artworkUrl: String? = null,
)
