package com.garvinor.app.playback

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.media3.common.Metadata
import androidx.media3.extractor.metadata.vorbis.VorbisComment
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.local.EqualizerPreferences
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.playback.resolve.TrackIdentity
import com.garvinor.app.playback.resolve.playbackIdentity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaybackOutputTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val dataStore = PreferenceDataStoreFactory.create(scope = scope) {
        File(context.filesDir, "datastore/playback_output_test.preferences_pb")
    }

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun nativeEngineWithoutLibraryIsUnavailableButFollowsStoredSettings() = runBlocking {
        val equalizer = EqualizerPreferences(dataStore)
        val engine = NativeAudioEngine(SettingsPreferences(dataStore, context), equalizer, scope)
        assertFalse(engine.isAvailable())
        equalizer.setCustomGains(List(15) { if (it == 0) 20f else 1f })
        equalizer.setEnabled(true)
        val config = withTimeout(5_000) { engine.config.first { it.equalizerEnabled } }
        assertEquals(EqualizerPreferences.MAX_GAIN_DB, config.gainsDb[0])
        engine.setClarityPreset(9)
        assertEquals(ClarityPresets.COUNT - 1, engine.config.value.clarityPreset)
    }

    @Test
    fun internalDirectReportsWhyItIsUnavailable() {
        val usable = InternalDirectStream.Probe(0, true, true, 48_000, 2, 1, 3, 96, 1920)
        fun reason(route: InternalRoute, sdk: Int = 34, native: Boolean = true, probe: InternalDirectStream.Probe? = usable) =
            InternalDirectOutput.evaluate(route, "", sdk, native, active = false) { probe }.reason
        assertEquals(InternalDirectReason.AVAILABLE, reason(InternalRoute.WIRED))
        assertEquals(InternalDirectReason.NATIVE_MISSING, reason(InternalRoute.WIRED, native = false))
        assertEquals(InternalDirectReason.ANDROID_TOO_OLD, reason(InternalRoute.SPEAKER, sdk = 26))
        assertEquals(InternalDirectReason.BLUETOOTH, reason(InternalRoute.BLUETOOTH))
        assertEquals(InternalDirectReason.NO_AAUDIO, reason(InternalRoute.SPEAKER, probe = null))
        assertEquals(InternalDirectReason.EXCLUSIVE_REFUSED, reason(InternalRoute.SPEAKER, probe = usable.copy(exclusive = false)))
        // Here the native library is absent: the real output says so and cannot be enabled.
        val live = InternalDirectOutput(context).availability.value
        assertEquals(InternalDirectReason.NATIVE_MISSING, live.reason)
        assertFalse(live.canEnable)
    }

    @Test
    fun replayGainFollowsLoudnessMode() = runBlocking {
        val loudness = LoudnessPrefs(context, scope)
        val effects = AudioEffectsEngine(EqualizerPreferences(dataStore), SettingsPreferences(dataStore, context), scope, loudness)
        val metadata = Metadata(VorbisComment("REPLAYGAIN_TRACK_GAIN", "-6.50 dB"), VorbisComment("replaygain_album_gain", "-4.2 dB"))
        assertEquals(AudioEffectsEngine.ReplayGain(-6.5f, -4.2f), AudioEffectsEngine.replayGainOf(metadata))
        effects.setReplayGainFromFormat(androidx.media3.common.Format.Builder().setMetadata(metadata).build())
        loudness.setMode(LoudnessMode.ALBUM)
        withTimeout(5_000) { loudness.mode.first { it == LoudnessMode.ALBUM } }
        assertEquals(-4.2f, effects.loudnessGainDb())
        loudness.setMode(LoudnessMode.OFF)
        withTimeout(5_000) { loudness.mode.first { it == LoudnessMode.OFF } }
        assertEquals(0f, effects.loudnessGainDb())
    }

    @Test
    fun refusedUsbDacsStayBlockedUntilCleared() {
        val output = ExclusiveUsbOutput(context)
        assertFalse(output.isAvailable)
        output.blockKey("20b1:3008")
        assertEquals(setOf("20b1:3008"), ExclusiveUsbOutput(context).blockedDevices())
        output.clearBlockedDevices()
        assertTrue(output.blockedDevices().isEmpty())
    }

    @Test
    fun tracksOfOneVideoShareAnIdentityAndLocalFilesHaveNone() {
        val search = PlayableTrack("Song", "Band", videoId = "FGBhQbmPwH8")
        val library = PlayableTrack("Song (Remastered)", "Band", videoId = " FGBhQbmPwH8", internalTrackId = "lib-1")
        assertEquals(TrackIdentity("FGBhQbmPwH8"), search.playbackIdentity())
        assertEquals(search.playbackIdentity()?.cacheKey, playbackIdentity(library)?.cacheKey)
        assertNull(PlayableTrack("Song", "Band", videoId = "FGBhQbmPwH8", playbackUrl = "/music/song.flac").playbackIdentity())
        assertNull(PlayableTrack("Song", "Band", videoId = "no video").playbackIdentity())
    }
}
