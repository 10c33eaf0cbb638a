package com.garvinor.app.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One entry of Last.fm's user.getrecenttracks. The track now playing has no date and carries
 * "@attr": {"nowplaying": "true"}.
 */
@Serializable
data class RecentTrack(
    val name: String = "",
    val artist: RecentTrackArtist = RecentTrackArtist(),
    val image: List<ImageDto> = emptyList(),
    val date: RecentTrackDate? = null,
    @SerialName("@attr") val attr: TrackAttr? = null,
) {
    /** The largest non-blank image, or null when the entry has none. */
    val artworkUrl: String?
        get() {
            val usable = image.filter { it.url.isNotBlank() }
            return IMAGE_SIZES.firstNotNullOfOrNull { size -> usable.firstOrNull { it.size == size } }?.url
                ?: usable.lastOrNull()?.url
        }

    companion object {
        private val IMAGE_SIZES = listOf("extralarge", "large", "medium", "small")
    }
}

/**
 * The artist of a recent track: {"#text": "…"} in the plain response, {"name": "…"} with
 * extended=1.
 */
@Serializable
data class RecentTrackArtist(
    val name: String? = null,
    @SerialName("#text") val text: String = "",
) {
    val displayName: String get() = name?.takeIf { it.isNotBlank() } ?: text
}

/** When the track was scrobbled; uts is in epoch seconds, as a string. */
@Serializable
data class RecentTrackDate(
    val uts: String? = null,
)
