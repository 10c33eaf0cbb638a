/*
 * Describes one music track; album and duration are optional and default to null.
 */
package com.garvinor.app.data.music

data class YouTubeMusicTrack(
    val videoId: String,
    val title: String,
    val artist: String,
    val album: String? = null,
    val artworkUrl: String?,
    val durationSeconds: Int? = null
)
