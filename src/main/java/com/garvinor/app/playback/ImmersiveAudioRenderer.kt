/*
 * Restricts a MediaCodecAudioRenderer to surround and object-based audio. Formats whose sample
 * MIME type contains one of a fixed set of codec substrings go through the normal codec support
 * check, and every other format is reported as an unsupported type, which leaves those formats to
 * other renderers.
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

private class ImmersiveAudioRenderer(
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

    override fun supportsFormat(
        mediaCodecSelector: MediaCodecSelector,
        format: Format
    ): Int {
        // Lowercasing makes the match case-insensitive, and a missing MIME type becomes empty,
        // which matches no substring and so is rejected.
        val mimeType = format.sampleMimeType?.lowercase().orEmpty()
        val isSurroundOrObject =
            "eac3" in mimeType ||
                "ec-3" in mimeType ||
                "ac-3" in mimeType ||
                "ac3" in mimeType ||
                "ac4" in mimeType ||
                "mha1" in mimeType ||
                "mhm1" in mimeType
        // The capabilities returned here carry only the unsupported-type format flag, with the
        // other support bits at their defaults.
        if (!isSurroundOrObject) return RendererCapabilities.create(C.FORMAT_UNSUPPORTED_TYPE)
        return super.supportsFormat(mediaCodecSelector, format)
    }
}
