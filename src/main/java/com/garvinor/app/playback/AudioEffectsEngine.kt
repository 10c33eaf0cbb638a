package com.garvinor.app.playback

import android.media.audiofx.Equalizer
import android.media.audiofx.LoudnessEnhancer
import android.util.Log
import androidx.media3.common.Format
import androidx.media3.common.Metadata
import androidx.media3.extractor.metadata.vorbis.VorbisComment
import androidx.media3.extractor.metadata.id3.TextInformationFrame
import com.garvinor.app.data.local.EqualizerPreferences
import com.garvinor.app.data.local.EqualizerSettings
import com.garvinor.app.data.local.SettingsPreferences
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * The platform-effects path: when the native engine cannot process the audio
 * ([setFallbackRequired] true) the equalizer runs as an android.media.audiofx [Equalizer] on the
 * player's audio session. ReplayGain tags of the playing format drive a [LoudnessEnhancer] in the
 * mode chosen in [LoudnessPrefs], whichever path runs the equalizer.
 */
@Singleton
class AudioEffectsEngine @Inject constructor(
    private val equalizerPreferences: EqualizerPreferences,
    private val settingsPreferences: SettingsPreferences,
    private val applicationScope: CoroutineScope,
    private val loudnessPrefs: LoudnessPrefs,
) {
    /** A track's ReplayGain values in dB, null where the tag is absent. */
    data class ReplayGain(val trackGainDb: Float? = null, val albumGainDb: Float? = null)

    private val lock = Any()
    private var audioSessionId = 0
    private var equalizer: Equalizer? = null
    private var loudnessEnhancer: LoudnessEnhancer? = null
    private var eqSettings = EqualizerSettings()

    @Volatile var fallbackRequired: Boolean = false
        private set

    @Volatile var replayGain: ReplayGain = ReplayGain()
        private set

    init {
        applicationScope.launch {
            equalizerPreferences.settings.catch { }.collect { settings ->
                synchronized(lock) { eqSettings = settings }
                apply()
            }
        }
        applicationScope.launch {
            loudnessPrefs.mode.collect { apply() }
        }
    }

    /** Moves the platform effects to a new audio session (0 detaches them). */
    fun attach(audioSessionId: Int) {
        synchronized(lock) {
            if (audioSessionId == this.audioSessionId && equalizer != null) return
            releaseEffects()
            this.audioSessionId = audioSessionId
            if (audioSessionId != 0) {
                equalizer = runCatching { Equalizer(0, audioSessionId) }
                    .onFailure { Log.w(TAG, "Equalizer unavailable for session $audioSessionId", it) }
                    .getOrNull()
                loudnessEnhancer = runCatching { LoudnessEnhancer(audioSessionId) }
                    .onFailure { Log.w(TAG, "LoudnessEnhancer unavailable for session $audioSessionId", it) }
                    .getOrNull()
            }
        }
        apply()
    }

    fun setFallbackRequired(required: Boolean) {
        if (fallbackRequired == required) return
        fallbackRequired = required
        apply()
    }

    /** Reads the ReplayGain tags (Vorbis comments or ID3 TXXX frames) of a newly played format. */
    fun setReplayGainFromFormat(format: Format) {
        replayGain = replayGainOf(format.metadata)
        apply()
    }

    /** Gain the loudness stage applies for the current mode, in dB (0 when off or untagged). */
    fun loudnessGainDb(): Float {
        val gain = replayGain
        return when (loudnessPrefs.mode.value) {
            LoudnessMode.OFF -> 0f
            LoudnessMode.TRACK -> gain.trackGainDb ?: gain.albumGainDb ?: 0f
            LoudnessMode.ALBUM -> gain.albumGainDb ?: gain.trackGainDb ?: 0f
        }
    }

    fun release() {
        synchronized(lock) {
            releaseEffects()
            audioSessionId = 0
        }
    }

    private fun apply() {
        synchronized(lock) {
            equalizer?.let { eq ->
                runCatching {
                    val active = fallbackRequired && eqSettings.enabled
                    if (active) applyBands(eq, eqSettings.gainsDb)
                    eq.enabled = active
                }.onFailure { Log.w(TAG, "Equalizer update failed", it) }
            }
            loudnessEnhancer?.let { enhancer ->
                runCatching {
                    val gainMb = (loudnessGainDb() * 100f).roundToInt()
                    enhancer.setTargetGain(gainMb)
                    enhancer.enabled = gainMb != 0
                }.onFailure { Log.w(TAG, "Loudness update failed", it) }
            }
        }
    }

    /** Each platform band takes the gain of the app band nearest to its centre frequency. */
    private fun applyBands(eq: Equalizer, gainsDb: List<Float>) {
        val range = eq.bandLevelRange
        for (band in 0 until eq.numberOfBands) {
            val centerHz = eq.getCenterFreq(band.toShort()) / 1000f
            val nearest = BAND_CENTERS_HZ.indices.minByOrNull { abs(BAND_CENTERS_HZ[it] - centerHz) } ?: continue
            val gainMb = ((gainsDb.getOrNull(nearest) ?: 0f) * 100f).roundToInt()
                .coerceIn(range[0].toInt(), range[1].toInt())
            eq.setBandLevel(band.toShort(), gainMb.toShort())
        }
    }

    private fun releaseEffects() {
        runCatching { equalizer?.release() }
        runCatching { loudnessEnhancer?.release() }
        equalizer = null
        loudnessEnhancer = null
    }

    companion object {
        private const val TAG = "AudioEffectsEngine"

        /** Centres of the app's 15 equalizer bands (ISO 2/3-octave). */
        val BAND_CENTERS_HZ = floatArrayOf(
            25f, 40f, 63f, 100f, 160f, 250f, 400f, 630f, 1_000f, 1_600f, 2_500f, 4_000f, 6_300f, 10_000f, 16_000f,
        )

        private val GAIN_VALUE = Regex("[-+]?\\d+(?:\\.\\d+)?")

        fun replayGainOf(metadata: Metadata?): ReplayGain {
            var track: Float? = null
            var album: Float? = null
            if (metadata == null) return ReplayGain()
            for (i in 0 until metadata.length()) {
                val (key, value) = when (val entry = metadata.get(i)) {
                    is VorbisComment -> entry.key to entry.value
                    is TextInformationFrame ->
                        (entry.description ?: entry.id) to entry.values.firstOrNull().orEmpty()
                    else -> continue
                }
                val db = GAIN_VALUE.find(value)?.value?.toFloatOrNull() ?: continue
                when (key.uppercase()) {
                    "REPLAYGAIN_TRACK_GAIN" -> track = db
                    "REPLAYGAIN_ALBUM_GAIN" -> album = db
                }
            }
            return ReplayGain(track, album)
        }
    }
}
