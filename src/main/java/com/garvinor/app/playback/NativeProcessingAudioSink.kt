package com.garvinor.app.playback

import android.media.AudioDeviceInfo
import android.media.AudioFormat
import android.util.Log
import androidx.media3.common.AudioAttributes
import androidx.media3.common.AuxEffectInfo
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.util.Clock
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.audio.AudioOffloadSupport
import androidx.media3.exoplayer.audio.AudioSink
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The player's routed audio output. Each configured format picks one route:
 * - internal direct: the phone's own output opened exclusively through [InternalDirectStream]
 *   (when requested and [InternalDirectOutput] reports it available);
 * - native processing: PCM runs through [NativePcmAudioProcessor] into the float [primarySink];
 * - untouched: with the native engine unavailable, bit-perfect or exclusive USB requested, the
 *   decoder's PCM goes on as it is, to the PCM16 [pcmSink] when the source is at most 16 bits deep
 *   (so a 16-bit source decoded to float plays as 16-bit) and to the float sink otherwise. With
 *   bit-perfect requested on a USB DAC, [UsbBitPerfectOutput] sets the DAC's mixer bit-perfect.
 * [onFallbackRequired] is told after each routing whether the platform effects must stand in for
 * the native stage (true when the PCM passes untouched on a shared route). Calls that configure
 * the output reach both sinks, so a switch between them keeps volume, session and attributes.
 */
@OptIn(UnstableApi::class)
internal class NativeProcessingAudioSink(
    private val primarySink: AudioSink,
    private val pcmSink: AudioSink,
    private val processor: NativePcmAudioProcessor,
    private val onFallbackRequired: (Boolean) -> Unit,
    private val usbBitPerfect: UsbBitPerfectOutput?,
    private val exclusiveUsb: ExclusiveUsbOutput?,
    private val internalDirect: InternalDirectOutput?,
) : AudioSink {
    /** The sink the current format plays through. */
    @Volatile var activeSink: AudioSink = primarySink
        private set

    /** True while the native processor runs on the current format. */
    @Volatile var processing: Boolean = false
        private set

    /** True while an exclusive USB route is open (its DAC set bit-perfect). */
    @Volatile var exclusiveActive: Boolean = false
        private set

    private var onConfiguredFormat: ((sampleRate: Int, channelCount: Int, pcmEncoding: Int) -> Unit)? = null
    private var bitDepthHintProvider: (() -> Int?)? = null
    @Volatile private var bitPerfectRequested = false
    @Volatile private var exclusiveRequested = false
    @Volatile private var internalDirectRequested = false
    @Volatile private var rerouteRequested = false
    @Volatile private var directFailedRoute: InternalRoute? = null

    private var inputFormat: Format? = null
    private var specifiedBufferSize = 0
    private var outputChannels: IntArray? = null
    private var preferredDevice: AudioDeviceInfo? = null
    private var volume = 1f
    private var playing = false
    private var clock: Clock = Clock.DEFAULT

    private var drainingSink: AudioSink? = null
    private var pendingOutput: ByteBuffer? = null
    private var pendingTimeUs = 0L

    private var direct: DirectRoute? = null

    fun setOnConfiguredFormat(listener: (sampleRate: Int, channelCount: Int, pcmEncoding: Int) -> Unit) {
        onConfiguredFormat = listener
    }

    /** Source bit depth, asked at each configuration (the decoder may hand 16-bit audio over as float). */
    fun setBitDepthHintProvider(provider: () -> Int?) {
        bitDepthHintProvider = provider
    }

    fun setBitPerfectRequested(requested: Boolean) {
        if (bitPerfectRequested == requested) return
        bitPerfectRequested = requested
        requestReroute()
    }

    fun syncExclusiveUsb(enabled: Boolean) {
        if (exclusiveRequested == enabled) return
        exclusiveRequested = enabled
        requestReroute()
    }

    fun syncInternalDirect(enabled: Boolean) {
        if (internalDirectRequested == enabled) return
        internalDirectRequested = enabled
        requestReroute()
    }

    /** Forgets a failed direct open (the route changed) and routes the current format again. */
    fun retryInternalDirect() {
        directFailedRoute = null
        requestReroute()
    }

    private fun requestReroute() {
        if (inputFormat != null) rerouteRequested = true
    }

    // ------------------------------------------------------------------ routing -----------

    override fun configure(inputFormat: Format, specifiedBufferSize: Int, outputChannels: IntArray?) {
        this.inputFormat = inputFormat
        this.specifiedBufferSize = specifiedBufferSize
        this.outputChannels = outputChannels
        if (inputFormat.sampleMimeType == MimeTypes.AUDIO_RAW) {
            onConfiguredFormat?.invoke(inputFormat.sampleRate, inputFormat.channelCount, inputFormat.pcmEncoding)
        }
        route(inputFormat)
    }

    private fun route(format: Format) {
        rerouteRequested = false
        pendingOutput = null
        val pcm = format.sampleMimeType == MimeTypes.AUDIO_RAW
        if (pcm && openDirect(format)) {
            processing = false
            exclusiveActive = false
            usbBitPerfect?.clear()
            onFallbackRequired(false)
            return
        }
        closeDirect()
        val untouched = bitPerfectRequested || exclusiveRequested
        processing = pcm && !untouched && configureProcessor(format)
        val sourceBits = bitDepthHintProvider?.let { runCatching(it).getOrNull() } ?: bitsOf(format.pcmEncoding)
        val target = when {
            !pcm || processing -> primarySink
            sourceBits <= 16 -> pcmSink
            else -> primarySink
        }
        val outputEncoding =
            if (target === pcmSink || (!processing && format.pcmEncoding == C.ENCODING_PCM_16BIT)) {
                AudioFormat.ENCODING_PCM_16BIT
            } else {
                AudioFormat.ENCODING_PCM_FLOAT
            }
        if (!processing) processor.reset()
        val dac = if (pcm && exclusiveRequested) exclusiveUsb?.let { usb -> usb.findDac()?.takeIf(usb::canOpen) } else null
        if (!untouched) usbBitPerfect?.clear()
        val bitPerfect = pcm && untouched && applyBitPerfect(format, outputEncoding)
        // A DAC that can be opened but whose mixer refuses bit-perfect is not tried again.
        if (dac != null && !bitPerfect) exclusiveUsb?.blockDevice(dac)
        exclusiveActive = dac != null && bitPerfect
        if (activeSink !== target) {
            // The old sink plays out what it holds before the new one gets data.
            drainingSink = activeSink.takeIf { it.hasPendingData() }
            if (drainingSink == null) runCatching { activeSink.flush() }
            activeSink = target
        }
        setVolume(volume)
        val sinkFormat =
            if (processing) {
                format.buildUpon().setPcmEncoding(C.ENCODING_PCM_FLOAT).build()
            } else {
                format
            }
        target.configure(sinkFormat, specifiedBufferSize, outputChannels)
        if (playing) target.play()
        onFallbackRequired(!processing && !exclusiveActive)
    }

    /** Sets the preferred USB DAC's mixer bit-perfect for the untouched route (cleared otherwise). */
    private fun applyBitPerfect(format: Format, outputEncoding: Int): Boolean {
        val device = preferredDevice
        if (device == null) {
            usbBitPerfect?.clear()
            return false
        }
        return usbBitPerfect?.apply(device, format.sampleRate, format.channelCount, outputEncoding) == true
    }

    /** Configures the processor for [format]; false when it stays inactive (engine absent, format not taken). */
    private fun configureProcessor(format: Format): Boolean {
        val active = try {
            processor.configure(AudioProcessor.AudioFormat(format.sampleRate, format.channelCount, format.pcmEncoding))
            processor.flush()
            processor.isActive
        } catch (e: AudioProcessor.UnhandledAudioFormatException) {
            false
        }
        return active
    }

    private fun effectiveVolume(): Float =
        if (exclusiveActive && exclusiveUsb?.forceSoftwareVolume != true) 1f else volume

    // ------------------------------------------------------------------ internal direct ----

    private fun openDirect(format: Format): Boolean {
        val output = internalDirect ?: return false
        val availability = output.availability.value
        val current = direct
        if (current != null) {
            if (internalDirectRequested && availability.available && current.matches(format, availability.route)) return true
            closeDirect()
        }
        if (!internalDirectRequested || availability.reason != InternalDirectReason.AVAILABLE) return false
        if (availability.route == directFailedRoute) return false
        val encoding = directEncodingOf(format.pcmEncoding) ?: return false
        val stream = InternalDirectStream()
        val result = stream.open(format.sampleRate, format.channelCount, encoding)
        if (result != InternalDirectStream.OPEN_OK) {
            Log.i(TAG, "Direct output refused on ${availability.route}: $result")
            stream.close()
            directFailedRoute = availability.route
            return false
        }
        val info = stream.info()
        val route = DirectRoute(stream, availability.route, format.sampleRate, format.channelCount, encoding, info?.deviceBufferFrames ?: 0)
        direct = route
        output.onSession(
            InternalDirectSession(
                route = availability.route,
                routeName = availability.routeName,
                sourceRateHz = format.sampleRate,
                sourceEncoding = encoding,
                sourceBits = InternalDirectStream.bitsOf(encoding),
                deviceRateHz = info?.sampleRateHz ?: format.sampleRate,
                deviceEncoding = info?.encoding ?: encoding,
                deviceChannels = info?.channelCount ?: format.channelCount,
                resampled = info != null && info.sampleRateHz != format.sampleRate,
                formatConverted = info != null && info.encoding != encoding,
                formatLossless = info == null || InternalDirectStream.bitsOf(info.encoding) >= InternalDirectStream.bitsOf(encoding),
                mmap = info?.mmap ?: true,
                deviceBufferFrames = info?.deviceBufferFrames ?: 0,
            ),
        )
        runCatching { activeSink.flush() }
        if (playing) route.play(clock)
        return true
    }

    private fun closeDirect() {
        val route = direct ?: return
        direct = null
        route.close()
        internalDirect?.onSession(null)
    }

    /** An open direct stream with its own write count and playing clock. */
    private class DirectRoute(
        val stream: InternalDirectStream,
        val route: InternalRoute,
        val sampleRate: Int,
        val channelCount: Int,
        val encoding: Int,
        val bufferFrames: Int,
    ) {
        private val bytesPerFrame = InternalDirectStream.bytesPerSample(encoding) * channelCount
        private var scratch: ByteBuffer? = null
        var startUs = C.TIME_UNSET
        var framesWritten = 0L
        var endOfStream = false
        private var playedUs = 0L
        private var playingSinceMs = -1L

        fun matches(format: Format, currentRoute: InternalRoute): Boolean =
            route == currentRoute && sampleRate == format.sampleRate && channelCount == format.channelCount &&
                encoding == directEncodingOf(format.pcmEncoding)

        fun write(buffer: ByteBuffer, presentationTimeUs: Long): Boolean {
            if (startUs == C.TIME_UNSET) startUs = presentationTimeUs
            if (buffer.remaining() < bytesPerFrame) {
                buffer.position(buffer.limit())
                return true
            }
            val frames = if (buffer.isDirect) {
                stream.write(buffer, encoding, channelCount)
            } else {
                val copy = scratch?.takeIf { it.capacity() >= buffer.remaining() }
                    ?: ByteBuffer.allocateDirect(buffer.remaining()).order(ByteOrder.nativeOrder()).also { scratch = it }
                copy.clear()
                copy.put(buffer.duplicate()).flip()
                stream.write(copy, encoding, channelCount).also { buffer.position(buffer.position() + it * bytesPerFrame) }
            }
            framesWritten += frames
            return !buffer.hasRemaining()
        }

        fun writtenUs(): Long = framesWritten * C.MICROS_PER_SECOND / sampleRate

        /** Time played: the playing wall clock, never ahead of what was written. */
        fun playedUs(clock: Clock): Long {
            val running = if (playingSinceMs >= 0) (clock.elapsedRealtime() - playingSinceMs) * 1000 else 0L
            return minOf(playedUs + running, writtenUs())
        }

        fun play(clock: Clock) {
            if (playingSinceMs >= 0) return
            stream.start()
            playingSinceMs = clock.elapsedRealtime()
        }

        fun pause(clock: Clock) {
            if (playingSinceMs < 0) return
            playedUs = playedUs(clock)
            playingSinceMs = -1L
            stream.pause()
        }

        fun flush(clock: Clock) {
            val wasPlaying = playingSinceMs >= 0
            stream.flush()
            startUs = C.TIME_UNSET
            framesWritten = 0L
            playedUs = 0L
            endOfStream = false
            playingSinceMs = if (wasPlaying) clock.elapsedRealtime() else -1L
        }

        fun close() {
            stream.closeStream()
            stream.close()
        }
    }

    // ------------------------------------------------------------------ AudioSink ----------

    override fun handleBuffer(buffer: ByteBuffer, presentationTimeUs: Long, encodedAccessUnitCount: Int): Boolean {
        if (rerouteRequested && pendingOutput == null) inputFormat?.let(::route)
        drainingSink?.let { old ->
            old.playToEndOfStream()
            if (old.hasPendingData()) return false
            old.flush()
            drainingSink = null
        }
        direct?.let { return it.write(buffer, presentationTimeUs) }
        if (!processing) return activeSink.handleBuffer(buffer, presentationTimeUs, encodedAccessUnitCount)
        while (true) {
            pendingOutput?.let { output ->
                if (!activeSink.handleBuffer(output, pendingTimeUs, encodedAccessUnitCount)) return false
                pendingOutput = null
            }
            if (!buffer.hasRemaining()) return true
            processor.queueInput(buffer)
            if (processor.failed) onFallbackRequired(true)
            pendingOutput = processor.output.takeIf { it.hasRemaining() }
            pendingTimeUs = presentationTimeUs
        }
    }

    override fun playToEndOfStream() {
        direct?.let {
            it.endOfStream = true
            return
        }
        if (processing) processor.queueEndOfStream()
        activeSink.playToEndOfStream()
    }

    override fun isEnded(): Boolean =
        direct?.let { it.endOfStream && it.playedUs(clock) >= it.writtenUs() } ?: activeSink.isEnded

    override fun hasPendingData(): Boolean =
        direct?.let { it.playedUs(clock) < it.writtenUs() } ?: (pendingOutput != null || activeSink.hasPendingData())

    override fun getCurrentPositionUs(sourceEnded: Boolean): Long {
        val route = direct ?: return activeSink.getCurrentPositionUs(sourceEnded)
        if (route.startUs == C.TIME_UNSET) return AudioSink.CURRENT_POSITION_NOT_SET
        return route.startUs + route.playedUs(clock)
    }

    override fun supportsFormat(format: Format): Boolean = getFormatSupport(format) != AudioSink.SINK_FORMAT_UNSUPPORTED

    override fun getFormatSupport(format: Format): Int {
        val primary = primarySink.getFormatSupport(format)
        return if (primary != AudioSink.SINK_FORMAT_UNSUPPORTED) primary else pcmSink.getFormatSupport(format)
    }

    override fun getFormatOffloadSupport(format: Format): AudioOffloadSupport = primarySink.getFormatOffloadSupport(format)

    override fun play() {
        playing = true
        direct?.play(clock)
        primarySink.play()
        pcmSink.play()
    }

    override fun pause() {
        playing = false
        direct?.pause(clock)
        primarySink.pause()
        pcmSink.pause()
    }

    override fun flush() {
        pendingOutput = null
        drainingSink = null
        if (processing) processor.flush()
        direct?.flush(clock)
        primarySink.flush()
        pcmSink.flush()
    }

    override fun reset() {
        pendingOutput = null
        drainingSink = null
        processing = false
        exclusiveActive = false
        inputFormat = null
        rerouteRequested = false
        processor.reset()
        closeDirect()
        usbBitPerfect?.clear()
        activeSink = primarySink
        primarySink.reset()
        pcmSink.reset()
    }

    override fun release() {
        closeDirect()
        usbBitPerfect?.clear()
        primarySink.release()
        pcmSink.release()
    }

    override fun handleDiscontinuity() = activeSink.handleDiscontinuity()

    override fun setListener(listener: AudioSink.Listener) {
        primarySink.setListener(listener)
        pcmSink.setListener(listener)
    }

    override fun setPlayerId(playerId: PlayerId?) {
        primarySink.setPlayerId(playerId)
        pcmSink.setPlayerId(playerId)
    }

    override fun setClock(clock: Clock) {
        this.clock = clock
        primarySink.setClock(clock)
        pcmSink.setClock(clock)
    }

    override fun setPlaybackParameters(playbackParameters: PlaybackParameters) {
        primarySink.setPlaybackParameters(playbackParameters)
        pcmSink.setPlaybackParameters(playbackParameters)
    }

    override fun getPlaybackParameters(): PlaybackParameters = activeSink.playbackParameters

    override fun setSkipSilenceEnabled(skipSilenceEnabled: Boolean) {
        primarySink.setSkipSilenceEnabled(skipSilenceEnabled)
        pcmSink.setSkipSilenceEnabled(skipSilenceEnabled)
    }

    override fun getSkipSilenceEnabled(): Boolean = activeSink.skipSilenceEnabled

    override fun setAudioAttributes(audioAttributes: AudioAttributes) {
        primarySink.setAudioAttributes(audioAttributes)
        pcmSink.setAudioAttributes(audioAttributes)
    }

    override fun getAudioAttributes(): AudioAttributes? = activeSink.audioAttributes

    override fun setAudioSessionId(audioSessionId: Int) {
        primarySink.setAudioSessionId(audioSessionId)
        pcmSink.setAudioSessionId(audioSessionId)
    }

    override fun setAuxEffectInfo(auxEffectInfo: AuxEffectInfo) {
        primarySink.setAuxEffectInfo(auxEffectInfo)
        pcmSink.setAuxEffectInfo(auxEffectInfo)
    }

    /** Routes both sinks to [audioDeviceInfo] (a routed DAC); a bit-perfect route is set up again for it. */
    override fun setPreferredDevice(audioDeviceInfo: AudioDeviceInfo?) {
        preferredDevice = audioDeviceInfo
        primarySink.setPreferredDevice(audioDeviceInfo)
        pcmSink.setPreferredDevice(audioDeviceInfo)
        if (bitPerfectRequested || exclusiveRequested) requestReroute()
    }

    override fun setOutputStreamOffsetUs(outputStreamOffsetUs: Long) {
        primarySink.setOutputStreamOffsetUs(outputStreamOffsetUs)
        pcmSink.setOutputStreamOffsetUs(outputStreamOffsetUs)
    }

    override fun enableTunnelingV21() {
        primarySink.enableTunnelingV21()
        pcmSink.enableTunnelingV21()
    }

    override fun disableTunneling() {
        primarySink.disableTunneling()
        pcmSink.disableTunneling()
    }

    override fun setOffloadMode(offloadMode: Int) {
        primarySink.setOffloadMode(offloadMode)
        pcmSink.setOffloadMode(offloadMode)
    }

    override fun setOffloadDelayPadding(delayInFrames: Int, paddingInFrames: Int) {
        primarySink.setOffloadDelayPadding(delayInFrames, paddingInFrames)
        pcmSink.setOffloadDelayPadding(delayInFrames, paddingInFrames)
    }

    /** With an exclusive DAC the volume is left to the DAC, unless software volume is forced. */
    override fun setVolume(volume: Float) {
        this.volume = volume
        val applied = effectiveVolume()
        primarySink.setVolume(applied)
        pcmSink.setVolume(applied)
    }

    private companion object {
        const val TAG = "NativeProcessingSink"

        fun bitsOf(pcmEncoding: Int): Int = when (pcmEncoding) {
            C.ENCODING_PCM_8BIT -> 8
            C.ENCODING_PCM_16BIT, C.ENCODING_PCM_16BIT_BIG_ENDIAN -> 16
            C.ENCODING_PCM_24BIT, C.ENCODING_PCM_24BIT_BIG_ENDIAN -> 24
            else -> 32
        }

        fun directEncodingOf(pcmEncoding: Int): Int? = when (pcmEncoding) {
            C.ENCODING_PCM_16BIT -> InternalDirectStream.ENC_I16
            C.ENCODING_PCM_24BIT -> InternalDirectStream.ENC_I24
            C.ENCODING_PCM_32BIT -> InternalDirectStream.ENC_I32
            C.ENCODING_PCM_FLOAT -> InternalDirectStream.ENC_FLOAT
            else -> null
        }
    }
}
