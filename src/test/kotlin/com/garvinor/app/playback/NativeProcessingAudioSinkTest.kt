package com.garvinor.app.playback

import android.media.AudioFormat
import android.media.AudioMixerAttributes
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.local.EqualizerPreferences
import com.garvinor.app.data.local.SettingsPreferences
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeProcessingAudioSinkTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun withoutTheNativeEngineUntouchedPcmGoesBySourceDepthAndFallbackIsReported() {
        val store = PreferenceDataStoreFactory.create(scope = scope) { File(context.filesDir, "datastore/sink_test.preferences_pb") }
        val engine = NativeAudioEngine(SettingsPreferences(store, context), EqualizerPreferences(store), scope)
        val float = DefaultAudioSink.Builder(context).setEnableFloatOutput(true).build()
        val pcm16 = DefaultAudioSink.Builder(context).setEnableFloatOutput(false).build()
        val fallback = mutableListOf<Boolean>()
        val sink = NativeProcessingAudioSink(float, pcm16, NativePcmAudioProcessor(engine), { fallback += it }, null, null, null)
        var sourceDepth: Int? = 16
        sink.setBitDepthHintProvider { sourceDepth }
        var configuredRate = 0
        sink.setOnConfiguredFormat { rate, _, _ -> configuredRate = rate }

        // A 16-bit source that the decoder hands over as float still plays through the PCM16 sink.
        sink.configure(pcmFormat(C.ENCODING_PCM_FLOAT, 44_100), 0, null)
        assertSame(pcm16, sink.activeSink)
        assertFalse(sink.processing)
        assertEquals(listOf(true), fallback)
        assertEquals(44_100, configuredRate)

        // A 24-bit source keeps the float output.
        sourceDepth = 24
        sink.configure(pcmFormat(C.ENCODING_PCM_FLOAT, 96_000), 0, null)
        assertSame(float, sink.activeSink)
        assertEquals(listOf(true, true), fallback)
        sink.release()
    }

    @Test
    fun bitPerfectMixerMustMatchTheStreamExactly() {
        fun mixer(rate: Int, encoding: Int, behavior: Int) = AudioMixerAttributes.Builder(
            AudioFormat.Builder().setSampleRate(rate).setEncoding(encoding).setChannelMask(AudioFormat.CHANNEL_OUT_STEREO).build(),
        ).setMixerBehavior(behavior).build()
        val default96 = mixer(96_000, AudioFormat.ENCODING_PCM_FLOAT, AudioMixerAttributes.MIXER_BEHAVIOR_DEFAULT)
        val perfect44 = mixer(44_100, AudioFormat.ENCODING_PCM_16BIT, AudioMixerAttributes.MIXER_BEHAVIOR_BIT_PERFECT)
        val perfect96 = mixer(96_000, AudioFormat.ENCODING_PCM_FLOAT, AudioMixerAttributes.MIXER_BEHAVIOR_BIT_PERFECT)
        val listed = listOf(default96, perfect44, perfect96)
        assertSame(perfect96, UsbBitPerfectOutput.pickBitPerfect(listed, 96_000, 2, AudioFormat.ENCODING_PCM_FLOAT))
        assertSame(perfect44, UsbBitPerfectOutput.pickBitPerfect(listed, 44_100, 2, AudioFormat.ENCODING_PCM_16BIT))
        assertNull(UsbBitPerfectOutput.pickBitPerfect(listed, 48_000, 2, AudioFormat.ENCODING_PCM_16BIT))
        assertNull(UsbBitPerfectOutput.pickBitPerfect(listed, 96_000, 1, AudioFormat.ENCODING_PCM_FLOAT))
    }

    private fun pcmFormat(encoding: Int, rate: Int) = Format.Builder()
        .setSampleMimeType(MimeTypes.AUDIO_RAW)
        .setPcmEncoding(encoding)
        .setSampleRate(rate)
        .setChannelCount(2)
        .build()
}
