package com.garvinor.app.playback

import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.autoeq.AutoEqCatalog
import com.garvinor.app.data.autoeq.AutoEqController
import com.garvinor.app.data.autoeq.AutoEqTargets
import com.garvinor.app.data.discover.DiscoverRepository
import com.garvinor.app.data.generate.GenerateRepository
import com.garvinor.app.data.generate.TasteProfileProvider
import com.garvinor.app.data.local.EqualizerPreferences
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.ytmusic.YtMusicPreferences
import com.garvinor.app.data.local.db.AppDatabase
import com.garvinor.app.data.lossless.LosslessMusicApi
import com.garvinor.app.data.lossless.NativeSecrets
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.InnerTubeXStreamExtractor
import com.garvinor.app.data.music.YouTubeStreamExtractor
import com.garvinor.app.data.network.LastFmApiService
import com.garvinor.app.data.playlist.PlaylistExportEvents
import com.garvinor.app.data.playlist.PlaylistPublicMirror
import com.garvinor.app.data.playlist.PlaylistRepository
import com.garvinor.app.data.plugin.ModuleCrypto
import com.garvinor.app.data.plugin.ModuleDrmFactory
import com.garvinor.app.data.plugin.ModuleManager
import com.garvinor.app.data.plugin.ModuleOfflineLicense
import com.garvinor.app.data.plugin.SegmentedDashBridge
import com.garvinor.app.data.podcast.PodcastProgressStore
import com.garvinor.app.data.repository.RelatedGraphRepository
import com.garvinor.app.data.repository.SongPlayStatsRepository
import com.garvinor.app.data.repository.ViewingProfileState
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import com.garvinor.app.di.NetworkModule
import com.garvinor.app.util.FileExportHelper
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.time.Duration
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The real player on Robolectric, playing short WAV files; outside services answer 404 locally. */
@RunWith(RobolectricTestRunner::class)
class MusicPlayerTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /** Paths the local stand-in answers (InnerTube's `player`, stream addresses); 404 otherwise. */
    private val served = java.util.concurrent.ConcurrentHashMap<String, (com.sun.net.httpserver.HttpExchange) -> Unit>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val handler = served[ex.requestURI.path.removePrefix("/youtubei/v1/").removePrefix("/")]
            if (handler != null) handler(ex) else ex.sendResponseHeaders(404, -1)
            ex.close()
        }
        executor = java.util.concurrent.Executors.newCachedThreadPool()
        start()
    }
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val musicPlayer = run {
        InnerTubeMusicApi.baseUrl = "http://127.0.0.1:${server.address.port}/youtubei/v1/"
        val store = PreferenceDataStoreFactory.create(scope = scope) { File(context.filesDir, "datastore/player_test.preferences_pb") }
        val http = OkHttpClient()
        val settings = SettingsPreferences(store, context)
        val eq = EqualizerPreferences(store)
        val ytAuth = YtMusicAuthManager(YtMusicPreferences(store))
        val innerTube = InnerTubeMusicApi(http, YouTubeStreamExtractor(http), InnerTubeXStreamExtractor(ytAuth), ytAuth, settings)
        val lastFm = NetworkModule.createLastFmRetrofit(http, "http://127.0.0.1:${server.address.port}/").create(LastFmApiService::class.java)
        val session = SessionPreferences(store, scope)
        val taste = TasteProfileProvider(lastFm, session, innerTube, ytAuth)
        val files = FileExportHelper(context)
        val playlists = PlaylistRepository(db.savedPlaylistDao(), files, PlaylistExportEvents(), PlaylistPublicMirror(db.savedPlaylistDao(), files), innerTube)
        val related = RelatedGraphRepository(innerTube, db.relatedGraphDao(), scope)
        val generate = GenerateRepository(lastFm, session, db.recommendationExclusionDao(), taste, playlists, ViewingProfileState(),
            innerTube, related, db.songPlayStatsDao(), db.downloadedTrackDao())
        val modules = ModuleManager(context, ModuleCrypto())
        val drm = ModuleDrmFactory(http)
        MusicPlayer(
            context, innerTube, related, LosslessMusicApi(http, modules, NativeSecrets(context), settings), drm, modules,
            ModuleOfflineLicense(drm), SegmentedDashBridge(context), settings, eq, DiscoverRepository(generate, taste, innerTube, ytAuth),
            playlists, { NativeAudioEngine(settings, eq, scope) }, AudioEffectsEngine(eq, settings, scope, LoudnessPrefs(context, scope)),
            scope, { db.downloadedTrackDao() }, UsbDacMonitor(context, scope), ExclusiveUsbOutput(context),
            { SongPlayStatsRepository(db.songPlayStatsDao()) }, InternalDirectOutput(context), PodcastProgressStore(db.podcastProgressDao()),
            AutoEqController(context, AutoEqCatalog(context, http), AutoEqTargets(context)),
        )
    }

    @After
    fun tearDown() {
        musicPlayer.stopAndClear()
        musicPlayer.player.release()
        scope.cancel()
        server.stop(0)
        db.close()
    }

    @Test
    fun queuePlaysSkipsAndEnds() {
        val tracks = (1..3).map { wavTrack("song$it") }
        musicPlayer.playQueue(tracks, 0, "Test")
        waitUntil("first track playing") { state().isPlaying && state().current?.title == "song1" }
        // Playing starts the service that holds the media session and the scrobbler.
        assertEquals(MusicPlaybackService::class.java.name, shadowOf(context as android.app.Application).nextStartedService?.component?.className)
        assertEquals(listOf("song1", "song2", "song3"), state().queue.map { it.title })
        musicPlayer.next()
        waitUntil("second track") { state().currentIndex == 1 && state().current?.title == "song2" }
        musicPlayer.previous()
        waitUntil("back to the first") { state().currentIndex == 0 }
        musicPlayer.seekToQueueItem(2)
        waitUntil("the queue ends on the last track") { musicPlayer.player.playbackState == Player.STATE_ENDED }
        assertEquals(2, state().currentIndex)
        assertTrue(!state().isPlaying)
    }

    @Test
    fun tracksPlayedToTheirEndAreCountedAsListens() {
        musicPlayer.playQueue(listOf(wavTrack("first"), wavTrack("last")), 0, "Test")
        waitUntil("the queue ends") { musicPlayer.player.playbackState == Player.STATE_ENDED }
        waitUntil("both listens counted") {
            runBlocking { db.songPlayStatsDao().recentlyPlayed(10) }.map { it.title to it.playCount }.toSet() == setOf("first" to 1, "last" to 1)
        }
    }

    @Test
    fun shuffleKeepsTheChosenTrackFirstAndRepeatOneReplays() {
        musicPlayer.playQueue((1..4).map { wavTrack("song$it") }, 2, "Test", startShuffled = true)
        waitUntil("shuffled start") { state().isPlaying && state().shuffleEnabled }
        assertEquals(2, musicPlayer.player.currentTimeline.getFirstWindowIndex(true))
        musicPlayer.player.repeatMode = Player.REPEAT_MODE_ONE
        waitUntil("repeat one published") { state().repeatMode == Player.REPEAT_MODE_ONE }
        waitUntil("the track replays") { replayed() }
        assertEquals(2, musicPlayer.player.currentMediaItemIndex)
        assertEquals(2, state().currentIndex)
    }

    @Test
    fun unplayableFileIsSkippedToTheNextTrack() {
        val broken = File(context.cacheDir, "broken.wav").apply { writeText("not audio") }
        musicPlayer.playQueue(listOf(PlayableTrack("broken", "A", playbackUrl = broken.absolutePath), wavTrack("good")), 0, "Test")
        waitUntil("the error is shown") { state().error != null }
        waitUntil("the next track plays") { state().isPlaying && state().current?.title == "good" }
    }

    @Test
    fun sharedVideoLinkBecomesTheQueue() {
        val resolver = LinkPlaybackResolver(musicPlayer, musicPlayer.innerTube, OkHttpClient())
        scope.launch { resolver.resolveAndPlay("https://youtu.be/dQw4w9WgXcQ?si=abc") }
        waitUntil("the linked video is current") { state().current?.videoId == "dQw4w9WgXcQ" }
        assertEquals("Shared link", state().sourceLabel)
        waitUntil("its stream failure is reported") { state().error != null }
    }

    @Test
    fun refusedStreamIsReplacedByAFreshOne() {
        // The first stream address answers the resolver's one-byte probe, then refuses playback
        // (an expired signature); once refused, the player answer hands out a working address.
        val media = "http://127.0.0.1:${server.address.port}/media"
        val wav = File(wavTrack("fresh", seconds = 3.0).playbackUrl!!).readBytes()
        var refused = false
        served["player"] = { ex ->
            val url = if (refused) "$media/fresh" else "$media/expired"
            val body = """{"playabilityStatus":{"status":"OK"},"streamingData":{"adaptiveFormats":[
                {"itag":251,"url":"$url","mimeType":"audio/webm; codecs=\"opus\"","bitrate":150000}]}}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.write(body)
        }
        served["media/expired"] = { ex ->
            if (ex.requestHeaders.getFirst("Range") == "bytes=0-0") {
                ex.sendResponseHeaders(206, 1); ex.responseBody.write(byteArrayOf(0))
            } else {
                refused = true
                ex.sendResponseHeaders(403, -1)
            }
        }
        served["media/fresh"] = { ex -> ex.sendResponseHeaders(200, wav.size.toLong()); ex.responseBody.write(wav) }
        musicPlayer.playQueue(listOf(PlayableTrack("Remote", "Artist", videoId = "abcdefghijk")), 0, "Test")
        waitUntil("the refused stream is retried") { refused && state().error?.startsWith("Playback error") == true }
        waitUntil("the fresh stream plays") { state().isPlaying && musicPlayer.player.currentMediaItem?.localConfiguration?.uri.toString().endsWith("/fresh") }
        assertEquals("Remote", state().current?.title)
    }

    @Test
    fun crossfadeHandsTheQueueToTheStandbyPlayer() {
        kotlinx.coroutines.runBlocking {
            musicPlayer.settingsPreferences.setCrossfadeSeconds(1)
            musicPlayer.settingsPreferences.setCrossfadeEnabled(true)
        }
        waitUntil("crossfade setting applied") { musicPlayer.crossfadeEnabled }
        // Robolectric's audio output keeps time only while draining before a format change (and not
        // always for the first track), so the rates alternate and any track may be the one that fades.
        musicPlayer.playQueue((1..4).map { wavTrack("long$it", seconds = 3.0, rate = 8_000 * (1 + it % 2)) }, 0, "Test")
        waitUntil("a fade hands over") { musicPlayer.outgoingPlayer != null }
        // The standby carries the whole queue on from the next track while the old player fades out.
        val incoming = musicPlayer.player
        assertTrue(incoming !== musicPlayer.outgoingPlayer)
        assertEquals(4, incoming.mediaItemCount)
        assertTrue(incoming.currentMediaItemIndex >= 1)
        waitUntil("the outgoing player is let go") { musicPlayer.outgoingPlayer == null }
        assertEquals(1f, musicPlayer.player.volume)
    }

    @Test
    fun lossyStartIsUpgradedToTheAuditionedLosslessStream() {
        val lossyServed = startLossyWithLosslessAddon { ex, wav -> ex.sendResponseHeaders(200, wav.size.toLong()); ex.responseBody.write(wav) }
        waitUntil("the lossless stream is swapped in") { currentUri().endsWith("/lossless") }
        assertTrue(lossyServed.get() && state().isLossless)
        assertEquals(24, state().bitDepth)
    }

    @Test
    fun failedAuditionKeepsTheLossyStreamPlaying() {
        var auditioned = false
        startLossyWithLosslessAddon { ex, _ -> auditioned = true; ex.sendResponseHeaders(404, -1) }
        waitUntil("the candidate is auditioned") { auditioned }
        waitUntil("the rejected candidate is dropped") { !musicPlayer.preparedStreams.containsKey("lossless:a1:7:27") }
        assertTrue(currentUri().endsWith("/lossy") && !state().isLossless)
    }

    /**
     * Plays a YouTube track whose lossy stream trickles in (Robolectric plays whatever has arrived
     * at once, so the track is still early when the upgrade comes); the lossless add-on is down at
     * the start and answers the upgrade with a stream that [lossless] serves.
     */
    private fun startLossyWithLosslessAddon(
        lossless: (com.sun.net.httpserver.HttpExchange, ByteArray) -> Unit,
    ): java.util.concurrent.atomic.AtomicBoolean {
        val media = "http://127.0.0.1:${server.address.port}/media"
        val wav = File(wavTrack("long", seconds = 120.0).playbackUrl!!).readBytes()
        var searches = 0
        served["player"] = { ex ->
            val body = """{"playabilityStatus":{"status":"OK"},"streamingData":{"adaptiveFormats":[
                {"itag":251,"url":"$media/lossy","mimeType":"audio/webm; codecs=\"opus\"","bitrate":150000}]}}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.write(body)
        }
        val lossyServed = java.util.concurrent.atomic.AtomicBoolean()
        served["media/lossy"] = { ex ->
            lossyServed.set(true)
            ex.sendResponseHeaders(200, wav.size.toLong())
            runCatching { wav.asList().chunked(4_096).forEach { ex.responseBody.write(it.toByteArray()); ex.responseBody.flush(); Thread.sleep(100) } }
        }
        served["media/lossless"] = { ex -> lossless(ex, wav) }
        served["addon/api/search"] = { ex ->
            if (searches++ == 0) ex.sendResponseHeaders(503, -1) else {
                val body = """{"success":true,"results":{"tracks":{"items":[{"id":7,"title":"Remote","duration":120,
                    "performer":{"name":"Artist"},"album":{"title":"LP"},"hires":true}]}}}""".toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.write(body)
            }
        }
        served["addon/api/stream"] = { ex ->
            val body = """{"success":true,"data":{"url":"$media/lossless","format_id":27,"bit_depth":24,"sampling_rate":96.0}}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.write(body)
        }
        kotlinx.coroutines.runBlocking {
            musicPlayer.settingsPreferences.setHttpAddons(
                listOf(com.garvinor.app.data.local.HttpAddonConfig("a1", "http://127.0.0.1:${server.address.port}/addon", "Stand-in")),
            )
        }
        musicPlayer.playQueue(listOf(PlayableTrack("Remote", "Artist", videoId = "abcdefghijk", durationMs = 120_000L)), 0, "Test")
        return lossyServed
    }

    @Test
    fun nextYoutubeTrackIsWarmedInTheCacheAndPrepared() {
        val media = "http://127.0.0.1:${server.address.port}/media"
        val long = File(wavTrack("first", seconds = 120.0).playbackUrl!!).readBytes()
        val next = File(wavTrack("next").playbackUrl!!).readBytes()
        served["player"] = { ex ->
            val videoId = Regex("\"videoId\"\\s*:\\s*\"([^\"]+)\"").find(ex.requestBody.readBytes().decodeToString())!!.groupValues[1]
            val body = """{"playabilityStatus":{"status":"OK"},"streamingData":{"adaptiveFormats":[
                {"itag":251,"url":"$media/$videoId","mimeType":"audio/webm; codecs=\"opus\"","bitrate":150000}]}}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.write(body)
        }
        served["media/aaaaaaaaaaa"] = { ex ->
            ex.sendResponseHeaders(200, long.size.toLong())
            runCatching { long.asList().chunked(4_096).forEach { ex.responseBody.write(it.toByteArray()); ex.responseBody.flush(); Thread.sleep(100) } }
        }
        served["media/bbbbbbbbbbb"] = { ex -> ex.sendResponseHeaders(200, next.size.toLong()); ex.responseBody.write(next) }
        val tracks = listOf(PlayableTrack("First", "Artist", videoId = "aaaaaaaaaaa"), PlayableTrack("Next", "Artist", videoId = "bbbbbbbbbbb"))
        musicPlayer.playQueue(tracks, 0, "Test")
        waitUntil("the next item holds its stream") {
            musicPlayer.player.mediaItemCount == 2 &&
                musicPlayer.player.getMediaItemAt(1).localConfiguration?.uri.toString().endsWith("/bbbbbbbbbbb")
        }
        assertEquals(next.size.toLong(), musicPlayer.mediaCache.getCachedBytes("yt:bbbbbbbbbbb", 0, 1_048_576))
        assertEquals(0, musicPlayer.player.currentMediaItemIndex)
    }

    private fun currentUri() = musicPlayer.player.currentMediaItem?.localConfiguration?.uri.toString()

    @Test
    fun decodedFormatsPublishTheirQuality() {
        // The WAV plays through the player's routed sink, which reports the decoded rate.
        musicPlayer.playQueue(listOf(wavTrack("rate")), 0, "Test")
        waitUntil("playing") { state().isPlaying }
        assertEquals(1, musicPlayer.audioSinks.size)
        assertEquals(8_000, musicPlayer.decodedSampleRateHz)
        assertEquals(8.0, state().samplingRateKHz)
        musicPlayer.stopAndClear()

        val store = PreferenceDataStoreFactory.create(scope = scope) { File(context.filesDir, "datastore/format_test.preferences_pb") }
        val effects = AudioEffectsEngine(EqualizerPreferences(store), SettingsPreferences(store, context), scope, LoudnessPrefs(context, scope))
        val listener = AudioFormatAnalyticsListener(true, musicPlayer, musicPlayer.player, effects)
        val eventTime = AnalyticsListener.EventTime(0L, Timeline.EMPTY, 0, null, 0L, Timeline.EMPTY, 0, null, 0L, 0L)
        fun arrive(mime: String, rate: Int) =
            listener.onAudioInputFormatChanged(eventTime, Format.Builder().setSampleMimeType(mime).setSampleRate(rate).build(), null)
        arrive(MimeTypes.AUDIO_FLAC, 96_000)
        assertEquals(listOf("24/96kHz", 24, 96.0, true), state().let { listOf(it.audioCodec, it.bitDepth, it.samplingRateKHz, it.isLossless) })
        musicPlayer.stopAndClear()
        arrive(MimeTypes.AUDIO_OPUS, 48_000)
        assertEquals(listOf("OPUS", 160, 48.0, false), state().let { listOf(it.audioCodec, it.bitrateKbps, it.samplingRateKHz, it.isLossless) })
    }

    private var lastPosition = -1L
    private var replays = 0
    /** True once the position has gone back to the start after nearing the end. */
    private fun replayed(): Boolean {
        val pos = musicPlayer.player.currentPosition
        if (lastPosition > 250 && pos < lastPosition) replays++
        lastPosition = pos
        return replays > 0
    }

    private fun state() = musicPlayer.state.value

    private fun waitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what: ${state()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }
}

/** [seconds] (0.4 s unless given) of mono 16-bit silence at [rate], in the app's cache. */
internal fun wavTrack(title: String, seconds: Double = 0.4, rate: Int = 8_000): PlayableTrack {
    val pcm = (rate * seconds).toInt() * 2
    val wav = ByteBuffer.allocate(44 + pcm).order(ByteOrder.LITTLE_ENDIAN).apply {
        put("RIFF".toByteArray()); putInt(36 + pcm); put("WAVEfmt ".toByteArray()); putInt(16)
        putShort(1); putShort(1); putInt(rate); putInt(rate * 2); putShort(2); putShort(16)
        put("data".toByteArray()); putInt(pcm)
    }.array()
    val file = File(ApplicationProvider.getApplicationContext<android.content.Context>().cacheDir, "$title.wav").apply { writeBytes(wav) }
    return PlayableTrack(title, "Artist", playbackUrl = file.absolutePath, playbackMimeType = "audio/wav")
}
