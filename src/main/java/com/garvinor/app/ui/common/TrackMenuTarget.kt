package com.garvinor.app.ui.common

/** What a long-press menu was opened for; [url] is the item's page or stream address, if any. */
sealed interface TrackMenuTarget {
    val url: String?

    data class Track(val title: String, val artist: String, override val url: String? = null) : TrackMenuTarget

    data class Artist(val name: String, override val url: String? = null) : TrackMenuTarget

    data class Album(val title: String, val artist: String, override val url: String? = null) : TrackMenuTarget
}
