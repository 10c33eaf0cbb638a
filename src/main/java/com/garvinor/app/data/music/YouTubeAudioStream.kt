package com.garvinor.app.data.music

/**
 * A playable YouTube audio stream: the media [url] with the format's itag, mime type and average
 * [bitrate] (bits per second). [isAdaptive] marks a DASH audio-only format; [clientProfile] names the
 * InnerTube client that returned it, [userAgent] the agent its url must be fetched with.
 */
data class YouTubeAudioStream(
    val videoId: String,
    val url: String,
    val mimeType: String?,
    val itag: Int?,
    val bitrate: Int,
    val isAdaptive: Boolean,
    val contentLength: Long? = null,
    val clientProfile: String? = null,
    val userAgent: String? = null,
    /** When the signed url stops working (its `expire` parameter), in epoch millis; null when unknown. */
    val expiresAtEpochMs: Long? = null,
)
