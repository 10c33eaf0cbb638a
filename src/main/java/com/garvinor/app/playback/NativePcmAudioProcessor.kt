package com.garvinor.app.playback

import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.audio.BaseAudioProcessor
import androidx.media3.common.util.UnstableApi
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The native DSP stage as a Media3 audio processor: 16-bit or float PCM goes in, float PCM comes
 * out after [NativeAudioEngine.process] ran over it. When the engine reports unavailable (its
 * library is absent) the processor stays inactive, so the sink passes the decoder's PCM on as it
 * is and the platform effects take over. A failing native call mid-stream leaves the converted
 * samples untouched and sets [failed].
 */
@OptIn(UnstableApi::class)
internal class NativePcmAudioProcessor(
    private val engine: NativeAudioEngine,
) : BaseAudioProcessor() {
    /** True once the engine refused a buffer since the last configuration. */
    @Volatile var failed: Boolean = false
        private set

    override fun onConfigure(inputAudioFormat: AudioProcessor.AudioFormat): AudioProcessor.AudioFormat {
        if (!runCatching { engine.isAvailable() }.getOrDefault(false)) return AudioProcessor.AudioFormat.NOT_SET
        if (inputAudioFormat.encoding != C.ENCODING_PCM_16BIT && inputAudioFormat.encoding != C.ENCODING_PCM_FLOAT) {
            throw AudioProcessor.UnhandledAudioFormatException(inputAudioFormat)
        }
        return AudioProcessor.AudioFormat(inputAudioFormat.sampleRate, inputAudioFormat.channelCount, C.ENCODING_PCM_FLOAT)
    }

    override fun queueInput(inputBuffer: ByteBuffer) {
        val input = inputBuffer.order(ByteOrder.nativeOrder())
        val frames = input.remaining() / inputAudioFormat.bytesPerFrame
        if (frames <= 0) {
            // A trailing partial frame can't be processed; it is dropped so the input is consumed.
            input.position(input.limit())
            return
        }
        val channels = inputAudioFormat.channelCount
        val output = replaceOutputBuffer(frames * channels * FLOAT_BYTES)
        val samples = frames * channels
        if (inputAudioFormat.encoding == C.ENCODING_PCM_16BIT) {
            repeat(samples) { output.putFloat(input.getShort() / PCM16_SCALE) }
        } else {
            repeat(samples) { output.putFloat(input.getFloat()) }
        }
        input.position(input.limit())
        output.flip()
        if (!engine.process(output, frames, channels, inputAudioFormat.sampleRate) && !failed) {
            failed = true
            Log.w(TAG, "Native engine refused a buffer; the audio passes unprocessed")
        }
    }

    override fun onFlush() {
        failed = false
    }

    private companion object {
        const val TAG = "NativePcmAudioProcessor"
        const val FLOAT_BYTES = 4
        const val PCM16_SCALE = 32768f
    }
}
