/*
 * Builds the audio renderer list with DolbySpatialRenderer first, followed by the default audio
 * renderers, all sharing one sink, handler and listener.
 */
package com.garvinor.app.playback

import android.content.Context
import android.os.Handler
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector

/**
 * Custom factory to inject [ImmersiveAudioRenderer] ahead of the standard audio renderers for auditions.
 */
class AuditionRenderersFactory(context: Context) : DefaultRenderersFactory(context) {

    /**
     * Renderer order matters. When two renderers report equal support for a track, the earlier one
     * takes it, so Dolby and MPEG-H tracks go to DolbySpatialRenderer. Any other format is
     * rejected by that renderer and falls through to the standard renderers appended by super,
     * which must come after it.
     */
    override fun buildAudioRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        audioSink: AudioSink,
        eventHandler: Handler,
        eventListener: AudioRendererEventListener,
        out: ArrayList<Renderer>
    ) {
        // Add our spatial renderer with highest priority
        out.add(
            DolbySpatialRenderer(
                context,
                mediaCodecSelector,
                enableDecoderFallback,
                eventHandler,
                eventListener,
                audioSink
            )
        )
        // Add standard renderers
        super.buildAudioRenderers(
            context,
            extensionRendererMode,
            mediaCodecSelector,
            enableDecoderFallback,
            audioSink,
            eventHandler,
            eventListener,
            out
        )
    }
}
