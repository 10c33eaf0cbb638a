package com.garvinor.app.playback.eq

import java.nio.ByteBuffer

/**
 * Runs [ParametricEqNative]'s native EQ in place on PCM buffers, owning one
 * native handle per instance.
 */
class DirectPcmEq {
    private var handle: Long = 0L
    private var encoding: Int? = null
    private var frameBytes = 0

    /**
     * Creates the native handle if needed and configures it for the given
     * format. Only mono and stereo input is processed; any other channel
     * count leaves [process] a no-op.
     */
    fun configure(sampleRate: Int, channels: Int, media3Encoding: Int) {
        if (!ParametricEqNative.isAvailable) return
        if (handle == 0L) {
            // A failed native create leaves the handle at 0, so every later call, including
            // process, stays a no-op.
            handle = try { ParametricEqNative.nativeCreate() } catch (t: Throwable) { 0L }
        }
        if (handle == 0L) return
        val enc = ParametricEqNative.nativeEncodingOf(media3Encoding)
        encoding = enc
        // Native encoding ids: 0 = 16-bit, 1 = 24-bit, 2 = 32-bit, 3 = float.
        val bytesPerSample = when (enc) {
            0 -> 2
            1 -> 3
            2, 3 -> 4
            else -> 0
        }
        // Unsupported encodings give 0 bytes per sample, so frameBytes stays 0 and process
        // declines. For example, 24-bit stereo is 3 * 2 = 6 bytes per frame.
        frameBytes = bytesPerSample * channels.coerceAtLeast(1)
        try {
            // The native side is only ever set up for 1 or 2 channels. Other counts are clamped
            // here and then disabled on the next line.
            ParametricEqNative.nativeConfigure(handle, sampleRate, channels.coerceIn(1, 2))
        } catch (_: Throwable) {}
        // Clearing the encoding makes process return false for unsupported channel counts, even
        // though a native configuration was applied.
        if (channels !in 1..2) encoding = null
    }

    fun reset() {
        if (handle != 0L) try { ParametricEqNative.nativeReset(handle) } catch (_: Throwable) {}
    }

    /**
     * @return true if the native engine processed the buffer in place;
     *   false if it was left untouched (not configured, unsupported buffer
     *   or a native failure) and the caller has to handle it itself.
     */
    fun process(buffer: ByteBuffer): Boolean {
        val bufferKind: Int
        val enc: Int
        if (buffer.isDirect) bufferKind = 1
        else bufferKind = 2
        val storedEncoding = encoding ?: return false
        enc = storedEncoding
        if (handle == 0L || frameBytes <= 0 || !buffer.hasRemaining()) return false
        val offset = buffer.position()
        // Only whole frames are handed to the native engine.
        val length = (buffer.remaining() / frameBytes) * frameBytes
        if (length <= 0) return false
        return try {
            when {
                bufferKind == 1 ->
                    ParametricEqNative.nativeProcessDirect(handle, buffer, offset, length, enc)
                // Heap buffers need a writable backing array, because processing happens in place.
                buffer.hasArray() && !buffer.isReadOnly ->
                    ParametricEqNative.nativeProcessArray(
                        handle,
                        buffer.array(),
                        buffer.arrayOffset() + offset,
                        length,
                        enc,
                    )
                else -> false
            }
        } catch (_: Throwable) {
            false
        }
    }

    fun release() {
        if (handle != 0L) {
            try { ParametricEqNative.nativeDestroy(handle) } catch (_: Throwable) {}
            // The handle is cleared even if destroy throws, so it is never destroyed twice. A
            // later configure creates a new one.
            handle = 0L
        }
    }
}
