package com.garvinor.app.playback.eq

import android.util.Log
import java.nio.ByteBuffer

/**
 * JNI bridge to the native parametric EQ library (`lastwave_audio`).
 * Publishes the filter chain and exposes the per-instance processing
 * handles used by [DirectPcmEq].
 */
object ParametricEqNative {
    private const val TAG = "ParametricEqNative"

    /**
     * The library is loaded once, when this object is first touched. If loading fails, every
     * wrapper here turns into a no-op.
     */
    val isAvailable: Boolean = try {
        System.loadLibrary("lastwave_audio")
        true
    } catch (t: Throwable) {
        Log.w(TAG, "Native parametric EQ unavailable", t)
        false
    }

    fun publish(enabled: Boolean, preampDb: Float, filters: List<NativeFilter>) {
        if (!isAvailable) return
        try {
            // The filter list is sent as parallel arrays, all with filters.size elements. Index i
            // in each array describes the same filter.
            nativePublish(
                enabled,
                preampDb,
                IntArray(filters.size) { filters[it].type },
                FloatArray(filters.size) { filters[it].frequencyHz },
                FloatArray(filters.size) { filters[it].gainDb },
                FloatArray(filters.size) { filters[it].q },
                BooleanArray(filters.size) { filters[it].enabled },
            )
        } catch (t: Throwable) {
            Log.w(TAG, "publish failed", t)
        }
    }

    /**
     * This reports false whenever the library is missing or the native call throws.
     */
    fun isEngaged(): Boolean =
        isAvailable && try { nativeIsEngaged() } catch (t: Throwable) { false }

    @JvmStatic external fun nativePublish(
        enabled: Boolean,
        preampDb: Float,
        types: IntArray,
        frequencies: FloatArray,
        gains: FloatArray,
        qs: FloatArray,
        filterEnabled: BooleanArray,
    )

    @JvmStatic external fun nativeIsEngaged(): Boolean

    @JvmStatic external fun nativeCreate(): Long
    @JvmStatic external fun nativeDestroy(handle: Long)
    @JvmStatic external fun nativeConfigure(handle: Long, sampleRate: Int, channels: Int)
    @JvmStatic external fun nativeReset(handle: Long)

    /**
     * Processes [length] bytes of the buffer in place, starting at [offset].
     * Returns true if it processed the data.
     */
    @JvmStatic external fun nativeProcessDirect(
        handle: Long,
        src: ByteBuffer,
        offset: Int,
        length: Int,
        enc: Int,
    ): Boolean

    @JvmStatic external fun nativeProcessArray(
        handle: Long,
        data: ByteArray,
        offset: Int,
        length: Int,
        enc: Int,
    ): Boolean

    data class NativeFilter(
        val type: Int,
        val frequencyHz: Float,
        val gainDb: Float,
        val q: Float,
        val enabled: Boolean,
    )

    /** Maps a Media3 PCM encoding to the native encoding id, or null if unsupported. */
    fun nativeEncodingOf(media3Encoding: Int): Int? = when (media3Encoding) {
        /**
         * Each key is a Media3 encoding constant and each value is the native id that DirectPcmEq
         * uses for sample size. Anything not listed returns null.
         */
        2 -> 0 // 16-bit PCM
        4 -> 3 // float PCM
        0x20000000 -> 1 // 24-bit PCM
        0x30000000 -> 2 // 32-bit PCM
        else -> null
    }
}
