package com.garvinor.app.data.lossless

import com.garvinor.app.data.plugin.SegmentedChunkRef
import com.garvinor.app.data.plugin.SegmentedDrmInfo

/**
 * A lossless (or Dolby Atmos, or MP3 fallback) stream found for a track. [samplingRate] is in Hz,
 * [formatId] follows the Qobuz ids (5 MP3, 6 CD, 7 and 27 hi-res, 28 Dolby Atmos). A segmented
 * stream has [segments] (and maybe [drm]) instead of a plain [url]. [sourceId] and [sourceName]
 * name the add-on or module that served it; [requestHeaders] must go with every request for it.
 */
data class LosslessAudioStream(
    val url: String,
    val formatId: Int,
    val bitDepth: Int,
    val samplingRate: Int,
    val mimeType: String,
    val trackId: String,
    val title: String,
    val artist: String,
    val album: String?,
    val durationSeconds: Int?,
    val artworkUrl: String?,
    val isrc: String?,
    val sourceId: String,
    val sourceName: String,
    val sourceBaseUrl: String,
    val codecs: String? = null,
    val segments: List<SegmentedChunkRef> = emptyList(),
    val drm: SegmentedDrmInfo? = null,
    val requestHeaders: Map<String, String> = emptyMap(),
) {
    val isSegmented: Boolean get() = segments.isNotEmpty()
    val isDolbyAtmos: Boolean get() = formatId == 28
    val isHiRes: Boolean get() = bitDepth > 16 || samplingRate > 48_000

    /** Codec label the player shows: "DOLBY ATMOS", "MP3" or "FLAC". */
    val codecLabel: String
        get() = when {
            isDolbyAtmos -> "DOLBY ATMOS"
            formatId == 5 || mimeType.contains("mpeg") -> "MP3"
            else -> "FLAC"
        }

    /** File extension for a download of this stream. */
    val fileExtension: String
        get() = when {
            isDolbyAtmos || mimeType.contains("mp4") -> "m4a"
            codecLabel == "MP3" -> "mp3"
            else -> "flac"
        }
}

/** One backend a lossless stream can come from: an HTTP add-on, a provider module or the built-in one. */
data class AddonCredential(
    val id: String,
    val name: String,
    val baseUrl: String,
    val headers: Map<String, String> = emptyMap(),
    val licenseUrl: String? = null,
)

/** A search hit with the flags used to order candidates. */
internal data class TidalCandidateItem(
    val trackId: String,
    val score: Int,
    val isHiResFlagged: Boolean,
    val durationSeconds: Int,
)
