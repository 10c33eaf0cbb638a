package com.garvinor.app.ui.common

/** A track shown in the mini tray: its details, where it was picked, and how to play it. */
data class TrackMiniTrayData(
    val title: String,
    val artist: String,
    val album: String? = null,
    val artworkUrl: String? = null,
    val videoId: String? = null,
    val sourceLabel: String,
    val onPlay: () -> Unit,
) {
    /** The form some callers use, naming the label `source`; album and video id stay unset. */
    constructor(
        title: String,
        artist: String,
        artworkUrl: String?,
        source: String,
        onPlay: () -> Unit,
    ) : this(title, artist, null, artworkUrl, null, source, onPlay)
}
