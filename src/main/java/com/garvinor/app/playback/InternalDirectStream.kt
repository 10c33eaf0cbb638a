package com.garvinor.app.playback

import java.nio.ByteBuffer

/**
 * Kotlin wrapper around the native lastwave_audio output stream.
 *
 * Holds the native handle, manages its lifecycle and marshals a direct
 * [ByteBuffer] across JNI. A handle is only created when [nativeLoaded];
 * `isAvailable()` says whether that native stream object exists.
 */
class InternalDirectStream : AutoCloseable {
    companion object {
        // @JvmStatic so the natives are bound as static methods of the outer class.
        @JvmStatic private external fun nativeCreate(): Long
        @JvmStatic private external fun nativeDestroy(handle: Long)
        @JvmStatic private external fun nativeOpen(
            handle: Long, sampleRate: Int, channelCount: Int, encoding: Int
        ): Int
        @JvmStatic private external fun nativeStart(handle: Long): Boolean
        @JvmStatic private external fun nativePause(handle: Long): Boolean
        @JvmStatic private external fun nativeFlush(handle: Long)
        @JvmStatic private external fun nativeClose(handle: Long)
        @JvmStatic private external fun nativeWrite(
            handle: Long, buffer: ByteBuffer, offsetBytes: Int, frames: Int,
            inputEncoding: Int, inputChannels: Int
        ): Int
        @JvmStatic private external fun nativeCounters(handle: Long): LongArray
        @JvmStatic private external fun nativeInfo(handle: Long): IntArray
        /** Device facts gathered without opening a stream. */
        @JvmStatic private external fun nativeProbe(channelCount: Int): IntArray

        // Whether the native library loaded at all. False on load failure so
        // the wrapper path is simply never taken.
        private val NATIVE_AVAILABLE: Boolean = runCatching {
            // Loaded once per process when the companion initialises; any failure marks the
            // library unavailable.
            System.loadLibrary("lastwave_audio")
            true
        }.getOrElse { false }

        val nativeLoaded: Boolean
            get() = NATIVE_AVAILABLE

        const val ENC_I16 = 0
        const val ENC_I24 = 1
        const val ENC_I32 = 2
        const val ENC_FLOAT = 3

        const val OPEN_OK = 0
        const val OPEN_FAILED = -1
        const val OPEN_NOT_AAUDIO = -2
        const val OPEN_SHARED = -3
        const val OPEN_RATE_MISMATCH = -4
        const val OPEN_FORMAT_MISMATCH = -5
        const val OPEN_CHANNEL_MISMATCH = -6
        const val OPEN_BAD_ARGS = -7

        /**
         * Returns 0 for an unknown encoding, which callers treat as unwritable.
         */
        fun bytesPerSample(encoding: Int): Int = when (encoding) {
            ENC_I16 -> 2
            ENC_I24 -> 3
            ENC_I32, ENC_FLOAT -> 4
            else -> 0
        }

        // Bit depth of an encoding; 0 for an unknown encoding.
        fun bitsOf(encoding: Int): Int = when (encoding) {
            ENC_I16 -> 16
            ENC_I24 -> 24
            ENC_I32, ENC_FLOAT -> 32
            else -> 0
        }

        fun labelOf(encoding: Int): String = when (encoding) {
            ENC_I16 -> "16-bit"
            ENC_I24 -> "24-bit"
            ENC_I32 -> "32-bit int"
            ENC_FLOAT -> "32-bit float"
            else -> "?"
        }

        /**
         * Queries the native library's device facts without constructing a
         * stream. Null when the library failed to load, the probe failed or
         * returned too few values.
         */
        fun probe(channelCount: Int = 2): Probe? {
            if (!NATIVE_AVAILABLE) return null
            val raw = runCatching { nativeProbe(channelCount) }.getOrNull() ?: return null
            // The probe array must carry at least nine values in the fixed order read below.
            if (raw.size < 9) return null
            return Probe(
                status = raw[0],
                exclusive = raw[1] == 1,
                mmap = raw[2] == 1,
                sampleRateHz = raw[3],
                channelCount = raw[4],
                encoding = raw[5],
                deviceId = raw[6],
                framesPerBurst = raw[7],
                bufferCapacityFrames = raw[8],
            )
        }
    }

    data class Info(
        val sampleRateHz: Int,
        val channelCount: Int,
        val encoding: Int,
        val deviceId: Int,
        val deviceBufferFrames: Int,
        // True when the native stream reports MMAP.
        val mmap: Boolean,
    )

    // Device facts reported by the native probe.
    data class Probe(
        val status: Int,
        val exclusive: Boolean,
        val mmap: Boolean,
        val sampleRateHz: Int,
        val channelCount: Int,
        val encoding: Int,
        val deviceId: Int,
        val framesPerBurst: Int,
        val bufferCapacityFrames: Int,
    ) {
        /**
         * Usable only with status 0, exclusive access, a known positive rate and a non-negative
         * encoding.
         */
        val usable: Boolean get() = status == 0 && exclusive && sampleRateHz > 0 && encoding >= 0
    }

    private var handle: Long = 0

    init {
        // Any native failure during creation leaves the handle at 0, making every other method a
        // no-op.
        handle = if (NATIVE_AVAILABLE) runCatching { nativeCreate() }.getOrDefault(0L) else 0L
    }

    /** True when the native stream object was created (library present). */
    val isAvailable: Boolean get() = handle != 0L

    fun open(sampleRateHz: Int, channelCount: Int, encoding: Int): Int =
        if (handle == 0L) { OPEN_BAD_ARGS } else { runCatching { nativeOpen(handle, sampleRateHz, channelCount, encoding) }.getOrDefault(OPEN_FAILED) }

    fun start(): Boolean = handle != 0L && runCatching { nativeStart(handle) }.getOrDefault(false)

    fun pause(): Boolean = handle != 0L && runCatching { nativePause(handle) }.getOrDefault(false)

    fun flush() {
        if (handle != 0L) runCatching { nativeFlush(handle) }
    }

    fun closeStream() {
        // Closes the stream but keeps the handle, so it can be reopened; only close() frees it.
        if (handle != 0L) runCatching { nativeClose(handle) }
    }

    /**
     * Writes the whole frames remaining in [buffer] (which must be direct),
     * advancing its position by the bytes consumed. Returns frames written.
     */
    fun write(buffer: ByteBuffer, inputEncoding: Int, inputChannels: Int): Int {
        // Only a direct buffer is passed across JNI; a heap buffer is refused with 0 frames rather
        // than copied.
        if (handle == 0L || !buffer.isDirect) return 0
        val bytesPerFrame = bytesPerSample(inputEncoding) * inputChannels
        // An unknown encoding or non-positive channel count yields 0 bytes per frame, so nothing
        // is written.
        if (bytesPerFrame <= 0) return 0
        // Partial trailing frames are left unread, e.g. 10 bytes of stereo 16-bit (4 bytes per
        // frame) gives 2 frames and 2 bytes stay in the buffer.
        val frameCount = buffer.remaining() / bytesPerFrame
        if (frameCount <= 0) return 0
        val written = runCatching {
            nativeWrite(handle, buffer, buffer.position(), frameCount, inputEncoding, inputChannels)
        }.getOrDefault(0)
        if (written > 0) {
            // Position advances only by frames actually written, so a short write leaves the rest
            // for the next call.
            buffer.position(buffer.position() + written * bytesPerFrame)
        }
        return written
    }

    // Five native counters; all zeros when there is no stream.
    fun counters(): LongArray =
        if (handle == 0L) LongArray(5) else runCatching { nativeCounters(handle) }.getOrDefault(LongArray(5))

    fun info(): Info? {
        if (handle == 0L) return null
        val raw = runCatching { nativeInfo(handle) }.getOrNull() ?: return null
        // Only a positive sample rate yields an Info.
        if (raw.size < 6 || raw[0] <= 0) return null
        return Info(
            sampleRateHz = raw[0],
            channelCount = raw[1],
            encoding = raw[2],
            deviceId = raw[3],
            deviceBufferFrames = raw[4],
            mmap = raw[5] == 1,
        )
    }

    override fun close() {
        // Handle is cleared before destroying, so a second close() or later call sees 0 and never
        // reuses a freed native handle.
        val h = handle
        handle = 0
        if (h != 0L) runCatching { nativeDestroy(h) }
    }
}
