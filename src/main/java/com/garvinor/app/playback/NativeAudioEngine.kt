package com.garvinor.app.playback

import android.util.Log
import java.nio.ByteBuffer
import com.garvinor.app.data.local.EqualizerPreferences
import com.garvinor.app.data.local.SettingsPreferences
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The native DSP stage of the output path (15-band equalizer and Studio Master Clarity), served by
 * the `lastwave_audio` library. The settings it runs with are kept here and follow the stored
 * equalizer and clarity settings; they reach the library only when it loaded. Without the library
 * [isAvailable] is false and the player keeps the plain output path.
 */
@Singleton
class NativeAudioEngine @Inject constructor(
    private val settingsPreferences: SettingsPreferences,
    private val equalizerPreferences: EqualizerPreferences,
    private val applicationScope: CoroutineScope,
) {
    data class Config(
        val equalizerEnabled: Boolean = false,
        val gainsDb: FloatArray = FloatArray(EqualizerPreferences.BAND_COUNT),
        val studioMasterClarity: Boolean = true,
        val clarityPreset: Int = ClarityPresets.DEFAULT,
        val clarityAtmosBypass: Boolean = false,
    ) {
        override fun equals(other: Any?): Boolean =
            other is Config &&
                equalizerEnabled == other.equalizerEnabled &&
                gainsDb.contentEquals(other.gainsDb) &&
                studioMasterClarity == other.studioMasterClarity &&
                clarityPreset == other.clarityPreset &&
                clarityAtmosBypass == other.clarityAtmosBypass

        override fun hashCode(): Int =
            listOf(equalizerEnabled, gainsDb.contentHashCode(), studioMasterClarity, clarityPreset, clarityAtmosBypass)
                .hashCode()
    }

    private val _config = MutableStateFlow(Config())
    val config: StateFlow<Config> = _config.asStateFlow()

    init {
        applicationScope.launch {
            equalizerPreferences.settings.catch { }.collect { eq ->
                eq.gainsDb.toFloatArray().takeIf { it.size == EqualizerPreferences.BAND_COUNT }
                    ?.let { setEqualizer(eq.enabled, it) }
            }
        }
        applicationScope.launch {
            settingsPreferences.settings.catch { }.collect { misc ->
                setStudioMasterClarity(misc.isStudioMasterClarityEnabled)
                setClarityPreset(ClarityPresets.fromIndex(misc.clarityPreset))
                setClarityAtmosBypass(misc.clarityAtmosBypass)
            }
        }
    }

    /** True when the native library loaded and can process audio. */
    fun isAvailable(): Boolean = libraryLoaded

    fun setEqualizer(enabled: Boolean, gainsDb: FloatArray) {
        require(gainsDb.size == EqualizerPreferences.BAND_COUNT) {
            "Expected ${EqualizerPreferences.BAND_COUNT} bands, got ${gainsDb.size}"
        }
        val gains = FloatArray(gainsDb.size) {
            gainsDb[it].coerceIn(EqualizerPreferences.MIN_GAIN_DB, EqualizerPreferences.MAX_GAIN_DB)
        }
        _config.update { it.copy(equalizerEnabled = enabled, gainsDb = gains) }
        push()
    }

    fun setStudioMasterClarity(enabled: Boolean) {
        _config.update { it.copy(studioMasterClarity = enabled) }
        push()
    }

    fun setClarityPreset(preset: Int) {
        _config.update { it.copy(clarityPreset = ClarityPresets.fromIndex(preset)) }
        push()
    }

    /** In bit-perfect mode [process] leaves every sample as it came. */
    @Volatile private var bitPerfect = false

    fun setBitPerfect(enabled: Boolean) {
        bitPerfect = enabled
    }

    fun setClarityAtmosBypass(bypass: Boolean) {
        _config.update { it.copy(clarityAtmosBypass = bypass) }
        push()
    }

    /**
     * Runs the equalizer and clarity stages over [frames] interleaved 32-bit float frames of
     * [buffer] (direct, native byte order) in place. False in bit-perfect mode, when the library is absent or the call
     * failed: the samples are then left as they were.
     */
    fun process(buffer: ByteBuffer, frames: Int, channelCount: Int, sampleRateHz: Int): Boolean {
        if (bitPerfect || !libraryLoaded || !buffer.isDirect || frames <= 0) return false
        return try {
            nativeProcess(buffer, buffer.position(), frames, channelCount, sampleRateHz)
        } catch (t: Throwable) {
            Log.w(TAG, "native process failed", t)
            false
        }
    }

    private fun push() {
        if (!libraryLoaded) return
        val c = _config.value
        try {
            nativeConfigure(c.equalizerEnabled, c.gainsDb, c.studioMasterClarity, c.clarityPreset, c.clarityAtmosBypass)
        } catch (t: Throwable) {
            Log.w(TAG, "native configure failed", t)
        }
    }

    private companion object {
        const val TAG = "NativeAudioEngine"

        val libraryLoaded: Boolean = try {
            System.loadLibrary("lastwave_audio")
            true
        } catch (t: Throwable) {
            Log.w(TAG, "Native audio engine unavailable", t)
            false
        }

        @JvmStatic external fun nativeConfigure(
            eqEnabled: Boolean,
            gainsDb: FloatArray,
            clarity: Boolean,
            clarityPreset: Int,
            atmosBypass: Boolean,
        )

        @JvmStatic external fun nativeProcess(
            buffer: ByteBuffer,
            offsetBytes: Int,
            frames: Int,
            channelCount: Int,
            sampleRateHz: Int,
        ): Boolean
    }
}
