/*
 * Limits a standard MediaCodec audio renderer to AC-3, E-AC-3, AC-4 and MPEG-H (mha1, mhm1) MIME
 * types. For those types it defers to MediaCodecAudioRenderer's normal capability check; for
 * anything else it reports an unsupported type, so other renderers take the track.
 */
package com.garvinor.app.playback

import android.content.Context
import android.os.Handler
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.exoplayer.RendererCapabilities
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector

class DolbySpatialRenderer(
    context: Context,
    mediaCodecSelector: MediaCodecSelector,
    enableDecoderFallback: Boolean,
    eventHandler: Handler,
    eventListener: AudioRendererEventListener,
    audioSink: AudioSink
) : MediaCodecAudioRenderer(
    context,
    mediaCodecSelector,
    enableDecoderFallback,
    eventHandler,
    eventListener,
    audioSink
) {
    override fun supportsFormat(mediaCodecSelector: MediaCodecSelector, format: Format): Int {
        val mime = format.sampleMimeType?.lowercase()
        // Matching uses substrings of the lowercased MIME, so variant types containing these
        // tokens also match; a null MIME counts as not Dolby. Unlike the codec labels in the
        // format listener, AC-4 is included here.
        val isDolby = mime?.let { 
            it.contains("eac3") || it.contains("ec-3") || 
            it.contains("ac-3") || it.contains("ac3") || 
            it.contains("ac4") || it.contains("mha1") || it.contains("mhm1")
        } ?: false

        if (!isDolby) {
            return RendererCapabilities.create(C.FORMAT_UNSUPPORTED_TYPE)
        }

        return super.supportsFormat(mediaCodecSelector, format)
    }
}
