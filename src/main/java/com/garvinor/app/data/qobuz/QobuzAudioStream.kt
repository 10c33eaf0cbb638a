package com.garvinor.app.data.qobuz

import com.garvinor.app.data.plugin.SegmentedChunkRef
import com.garvinor.app.data.plugin.SegmentedDrmInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A stream a Qobuz-shaped backend hands out for one track. Either [url] is a plain file, or
 * [segments] list the parts of a segmented stream (chunk 0 = initialisation), optionally under
 * [drm]. [samplingRate] is in kHz; [formatId] follows the Qobuz ids (5 MP3, 6 CD, 7 and 27 hi-res,
 * 28 Dolby Atmos).
 */
@Serializable
data class QobuzAudioStream(
    val url: String = "",
    @SerialName("format_id") val formatId: Int = 6,
    @SerialName("mime_type") val mimeType: String = "audio/flac",
    @SerialName("bit_depth") val bitDepth: Int = 16,
    @SerialName("sampling_rate") val samplingRate: Double = 44.1,
    val codecs: String? = null,
    val segments: List<SegmentedChunkRef> = emptyList(),
    val drm: SegmentedDrmInfo? = null,
)

/** The stream endpoint's answer. */
@Serializable
data class QobuzStreamResponse(
    val success: Boolean = false,
    val data: QobuzAudioStream? = null,
    val error: String? = null,
)
