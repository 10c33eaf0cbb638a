package com.garvinor.app.data.qobuz

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One page of tracks in a Qobuz-shaped search answer. */
@Serializable
data class QobuzTrackList(
    val items: List<QobuzTrack> = emptyList(),
    val total: Int = 0,
    val limit: Int = 0,
    val offset: Int = 0,
)

/**
 * A track as a Qobuz-shaped backend lists it. [maximumSamplingRate] is in kHz (44.1, 96.0...),
 * [duration] in seconds.
 */
@Serializable
data class QobuzTrack(
    val id: Long,
    val title: String = "",
    val version: String? = null,
    val duration: Int = 0,
    val isrc: String? = null,
    val performer: QobuzArtist? = null,
    val album: QobuzAlbum? = null,
    @SerialName("maximum_bit_depth") val maximumBitDepth: Int = 16,
    @SerialName("maximum_sampling_rate") val maximumSamplingRate: Double = 44.1,
    val hires: Boolean = false,
    val streamable: Boolean = true,
) {
    val artistName: String get() = performer?.name?.takeIf { it.isNotBlank() } ?: album?.artist?.name.orEmpty()
}

@Serializable
data class QobuzArtist(val id: Long = 0, val name: String = "")

@Serializable
data class QobuzAlbum(
    val id: String = "",
    val title: String = "",
    val artist: QobuzArtist? = null,
    val image: QobuzImage? = null,
)

@Serializable
data class QobuzImage(val small: String? = null, val thumbnail: String? = null, val large: String? = null)
