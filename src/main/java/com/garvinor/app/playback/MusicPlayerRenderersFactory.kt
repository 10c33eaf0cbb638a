/*
 * Builds the player's audio output path. buildAudioSink makes a PCM16 DefaultAudioSink and a float
 * one, falling back to PCM16 if the float build throws, and wraps both with a
 * NativePcmAudioProcessor in a NativeProcessingAudioSink. It wires that sink back to MusicPlayer
 * state through callbacks for the configured format and the bit-depth hint, sets its bit-perfect
 * and direct-output flags, registers it in musicPlayer.audioSinks and applies any routed device.
 * The effects engine is told through setFallbackRequired whether the fallback is needed.
 * buildAudioRenderers puts a DolbySpatialRenderer ahead of the default renderers, all sharing the
 * sink passed in.
 */
package com.garvinor.app.playback

import android.content.Context
import android.os.Handler
import android.util.Log
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.audio.AudioCapabilities
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector

/**
 * Our renderer factory: wraps audio output in a [NativeProcessingAudioSink] with a
 * [NativePcmAudioProcessor], choosing between a float output sink and a PCM16
 * sink, and adds the Dolby spatial renderer.
 */
@OptIn(UnstableApi::class)
internal class MusicPlayerRenderersFactory(
    private val engineProvider: () -> NativeAudioEngine,
    private val effects: AudioEffectsEngine,
    private val musicPlayer: MusicPlayer,
    private val handleAudioFocus: Boolean,
    context: Context,
) : DefaultRenderersFactory(context) {
    /**
     * The enableFloatOutput and enableAudioTrackPlaybackParams arguments are not used: float
     * output is decided below, and playback params are off on every sink.
     */
    override fun buildAudioSink(
        context: Context,
        enableFloatOutput: Boolean,
        enableAudioTrackPlaybackParams: Boolean,
    ): AudioSink {
        // This sink is always PCM16 and is passed to the routed sink as its second sink, next to
        // primarySink.
        val pcmSink =
            DefaultAudioSink
                .Builder(context)
                .setEnableFloatOutput(false)
                .setEnableAudioTrackPlaybackParams(false)
                .setAudioCapabilities(AudioCapabilities.getCapabilities(context))
                .build()
        // A throwing engineProvider gives null here instead of failing the build, and the engine
        // then comes from musicPlayer.nativeAudioEngine.
        val engineFromCtor = runCatching { engineProvider() }.getOrNull()
        val primarySink =
            try {
                DefaultAudioSink
                    .Builder(context)
                    .setEnableFloatOutput(true)
                    .setEnableAudioTrackPlaybackParams(false)
                    .setAudioCapabilities(AudioCapabilities.getCapabilities(context))
                    .build()
            } catch (e: Exception) {
                // Either catch branch still produces a working PCM16 sink, so primarySink is
                // always built.
                Log.w("MusicPlayer", "Enhanced audio sink unavailable; using PCM16", e)
                effects.setFallbackRequired(true)
                DefaultAudioSink
                    .Builder(context)
                    .setEnableFloatOutput(false)
                    .setEnableAudioTrackPlaybackParams(false)
                    .setAudioCapabilities(AudioCapabilities.getCapabilities(context))
                    .build()
            } catch (e: LinkageError) {
                // LinkageError is an Error rather than an Exception, so the branch above does not
                // catch it.
                Log.w("MusicPlayer", "Enhanced audio sink linkage failed; using PCM16", e)
                effects.setFallbackRequired(true)
                DefaultAudioSink
                    .Builder(context)
                    .setEnableFloatOutput(false)
                    .setEnableAudioTrackPlaybackParams(false)
                    .setAudioCapabilities(AudioCapabilities.getCapabilities(context))
                    .build()
            }
        // The flag sent to effects next depends only on the engine: false only when an engine
        // exists and isAvailable() returns true, and true for a null engine or false.
        val engineMatchesPrimarySink = engineFromCtor?.isAvailable()
        if (engineMatchesPrimarySink == true) {
            effects.setFallbackRequired(false)
        } else {
            effects.setFallbackRequired(true)
        }
        val engine = engineFromCtor ?: musicPlayer.nativeAudioEngine.get()
        // The USB and internal direct-output parts are passed only when handleAudioFocus is set,
        // and are null otherwise.
        val routedSink =
            NativeProcessingAudioSink(
                primarySink,
                pcmSink,
                NativePcmAudioProcessor(engine),
                effects::setFallbackRequired,
                if (handleAudioFocus) UsbBitPerfectOutput(musicPlayer.audioManager) else null,
                if (handleAudioFocus) musicPlayer.exclusiveUsbOutput else null,
                if (handleAudioFocus) musicPlayer.internalDirectOutput else null,
            )
        val player = musicPlayer
        // The sample rate is forwarded only with handleAudioFocus and when there is no active
        // player or the active player is the delegate's value. That value is read only after
        // isInitialized() returns true.
        routedSink.setOnConfiguredFormat { sampleRate, _, _ ->
            if (handleAudioFocus &&
                (
                    player.activePlayer == null ||
                        (player.playerDelegate.isInitialized() && player.activePlayer === player.playerDelegate.value)
                )
            ) {
                player.onDecodedPcmFormatConfigured(sampleRate)
            }
        }
        // Tell the sink the source bit depth: the codec's quality tag wins, then
        // the track metadata, then an inferred value, then a guess from the sample rate.
        routedSink.setBitDepthHintProvider {
            val s = player._state.value
            // Falls back to the decoded rate in Hz divided by 1000, so 96000 gives 96.0. A rate of
            // 0 or less gives 0.0.
            val kHz = s.samplingRateKHz ?: (player.decodedSampleRateHz.takeIf { it > 0 }?.div(1000.0) ?: 0.0)
            val bd = s.bitDepth?.takeIf { it > 0 }
            // Only the text before '/' is parsed, so a codec quality of "24/96" returns 24 and
            // skips every later source.
            parseQualityFromCodec(s.audioCodec)
                ?.substringBefore('/')
                ?.toIntOrNull()
                ?.let { return@setBitDepthHintProvider it }
            // inferBitDepth gets a copy with bitDepth cleared, so it infers from the other fields.
            // With no result, 96.0 kHz gives 24, 384.0 gives 32, and 44.1 or 48.0 gives no hint.
            bd ?: inferBitDepth(s.copy(bitDepth = null)) ?: when {
                kHz > 192.0 -> 32
                kHz > 48.0 -> 24
                else -> null
            }
        }
        // This is read once, when the sink is built, from the codec in state at that moment.
        val spatialAudioCodec = isSpatialAudioCodec(player._state.value.audioCodec)
        routedSink.setBitPerfectRequested(
            // Spatial audio codecs are never requested bit-perfect.
            !spatialAudioCodec && player.bitPerfectEnabled,
        )
        // Exclusive USB output mode.
        routedSink.syncExclusiveUsb(handleAudioFocus && player.exclusiveUsbWanted())
        // Unlike exclusive USB, internal direct output is also kept off for spatial codecs.
        routedSink.syncInternalDirect(handleAudioFocus && !spatialAudioCodec && player.internalDirectWanted())
        // Every call adds another sink to this collection, and nothing is removed here.
        musicPlayer.audioSinks.add(routedSink)
        // Apply the user's routed DAC (if any) to the newly constructed sink.
        runCatching {
            // A null id or a device that cannot be found leaves the default routing. runCatching
            // keeps a failed lookup from stopping the sink being returned.
            musicPlayer.routedDacDeviceId?.let { id ->
                musicPlayer
                    .findOutputDevice(id)
                    ?.let { routedSink.setPreferredDevice(it) }
            }
        }
        return routedSink
    }

    override fun buildAudioRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        audioSink: AudioSink,
        eventHandler: Handler,
        eventListener: AudioRendererEventListener,
        out: ArrayList<Renderer>,
    ) {
        // The Dolby spatial renderer is added ahead of the default audio
        // renderers so it is tried first.
        out.add(
            DolbySpatialRenderer(
                context,
                mediaCodecSelector,
                enableDecoderFallback,
                eventHandler,
                eventListener,
                audioSink,
            ),
        )
        // Adds the default audio renderers after the Dolby one, using the same audioSink.
        super.buildAudioRenderers(
            context,
            extensionRendererMode,
            mediaCodecSelector,
            enableDecoderFallback,
            audioSink,
            eventHandler,
            eventListener,
            out,
        )
    }
}
