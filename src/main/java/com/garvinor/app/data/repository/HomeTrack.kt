package com.garvinor.app.data.repository

data class HomeTrack(
    val name: String,
    val artist: String,
    val artworkUrl: String?,
    val timestampMillis: Long?,
    val playCount: Int,
    val isNowPlaying: Boolean,
    /** YouTube Music match, filled in once the track is found playable. */
    val videoId: String? = null,
) {
    /**
     * Lowercased so the same track differing only in letter case maps to one key.
     */
    val key: String get() = "${name.lowercase()}|${artist.lowercase()}"
}
