package com.garvinor.app.data.download

import android.content.Intent
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.artwork.ArtworkRepository
import com.garvinor.app.data.artwork.ITunesArtworkProvider
import com.garvinor.app.data.artwork.LastFmTrackInfoProvider
import com.garvinor.app.data.local.HttpAddonConfig
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.lossless.LosslessMusicApi
import com.garvinor.app.data.lossless.NativeSecrets
import com.garvinor.app.data.canvas.SpotifyCanvas
import com.garvinor.app.data.lyrics.AppleMusicLyricsApi
import com.garvinor.app.data.lyrics.BetterLyricsApi
import com.garvinor.app.data.lyrics.BiniLyricsApi
import com.garvinor.app.data.lyrics.GeniusLyricsApi
import com.garvinor.app.data.lyrics.KugouLyricsApi
import com.garvinor.app.data.lyrics.LastWaveLyricsApi
import com.garvinor.app.data.lyrics.LrcRedLyricsApi
import com.garvinor.app.data.lyrics.LrclibLyricsApi
import com.garvinor.app.data.lyrics.LyricsPlusLyricsApi
import com.garvinor.app.data.lyrics.LyricsRepository
import com.garvinor.app.data.lyrics.MegalobizLyricsApi
import com.garvinor.app.data.lyrics.MusixmatchLyricsApi
import com.garvinor.app.data.lyrics.SimpMusicLyricsApi
import com.garvinor.app.data.lyrics.SpotifyLyricsApi
import com.garvinor.app.data.lyrics.UnisonLyricsApi
import com.garvinor.app.data.lyrics.YouTubeLyricsApi
import com.garvinor.app.data.spotify.SpotifyAuthRepository
import com.garvinor.app.data.spotify.SpotifyPreferences
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.InnerTubeXStreamExtractor
import com.garvinor.app.data.music.YouTubeStreamExtractor
import com.garvinor.app.data.network.LastFmApiService
import com.garvinor.app.data.plugin.ModuleCrypto
import com.garvinor.app.data.plugin.ModuleDrmFactory
import com.garvinor.app.data.plugin.ModuleManager
import com.garvinor.app.data.plugin.ModuleOfflineLicense
import com.garvinor.app.data.plugin.ModulePlaybackResolver
import com.garvinor.app.data.plugin.SegmentedDashBridge
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import com.garvinor.app.data.ytmusic.YtMusicPreferences
import com.garvinor.app.di.DatabaseModule
import com.garvinor.app.di.NetworkModule
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackDownloadManagerTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val dir = File.createTempFile("downloads", "").apply { delete(); mkdirs() }
    private val store = PreferenceDataStoreFactory.create(scope = scope) { File(dir, "prefs.preferences_pb") }
    private val settings = SettingsPreferences(store, context)
    private val db = DatabaseModule.provideAppDatabase(context)
    private val dao = DatabaseModule.provideDownloadedTrackDao(db)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val release = CountDownLatch(1)
    private lateinit var manager: TrackDownloadManager

    private val cover = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte(), 0xE0.toByte(), 9, 9)
    private val flac = "fLaC".toByteArray() + byteArrayOf(0x80.toByte(), 0, 0, 34) + ByteArray(34) + ByteArray(4096) { it.toByte() }

    private fun respond(path: String, body: () -> ByteArray) = server.createContext(path) { exchange ->
        val bytes = body()
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    @Before
    fun setUp() {
        val base = "http://127.0.0.1:${server.address.port}"
        respond("/api/search") {
            """{"success":true,"results":{"tracks":{"items":[{"id":7,"title":"Song","duration":200,"performer":{"name":"Band"},"album":{"title":"LP"}}]}}}""".toByteArray()
        }
        respond("/api/stream") {
            val file = if (System.getProperty("dl.slow") == "1") "slow.flac" else "song.flac"
            """{"success":true,"data":{"url":"$base/$file","format_id":6,"bit_depth":16,"sampling_rate":44.1}}""".toByteArray()
        }
        respond("/song.flac") { flac }
        respond("/cover.jpg") { cover }
        server.createContext("/slow.flac") { exchange ->
            // Sends half the file, then stalls until the test ends.
            exchange.sendResponseHeaders(200, flac.size.toLong())
            exchange.responseBody.write(flac, 0, flac.size / 2)
            exchange.responseBody.flush()
            release.await(20, TimeUnit.SECONDS)
            runCatching { exchange.close() }
        }
        server.start()

        val http = OkHttpClient()
        val auth = YtMusicAuthManager(YtMusicPreferences(store))
        val innerTube = InnerTubeMusicApi(http, YouTubeStreamExtractor(http), InnerTubeXStreamExtractor(auth), auth, settings)
        val lastFm = NetworkModule.createLastFmRetrofit(http, "$base/").create(LastFmApiService::class.java)
        val artwork = ArtworkRepository(
            DatabaseModule.provideArtworkCacheDao(db),
            LastFmTrackInfoProvider(lastFm, SessionPreferences(store, scope)),
            ITunesArtworkProvider(http), innerTube, http,
        )
        // Lyrics are switched off below; the repository only has to exist.
        val spotifyPrefs = SpotifyPreferences(store)
        val spotifyAuth = SpotifyAuthRepository(http, spotifyPrefs, base, base, base)
        val bini = BiniLyricsApi(http, "$base/bini")
        val lyrics = LyricsRepository(
            BetterLyricsApi(http, "$base/better", "$base/portato"), KugouLyricsApi(http, "$base/kugou"),
            LrclibLyricsApi(http, "$base/lrclib"), AppleMusicLyricsApi(http, "$base/apple"),
            LastWaveLyricsApi(http, "$base/lastwave"), bini, LrcRedLyricsApi(http, bini, "$base/lrcred"),
            SimpMusicLyricsApi(http, "$base/simp"), MusixmatchLyricsApi(http, "$base/mxm"),
            LyricsPlusLyricsApi(http, listOf("$base/lyricsplus")), UnisonLyricsApi(http), YouTubeLyricsApi(innerTube),
            GeniusLyricsApi(http, "$base/genius"), MegalobizLyricsApi(http),
            SpotifyLyricsApi(http, spotifyAuth, SpotifyCanvas(http, spotifyAuth, spotifyPrefs), "$base/search", "$base/lyrics"),
            settings, dagger.Lazy { dao },
        )
        val crypto = ModuleCrypto()
        val modules = ModuleManager(context, crypto)
        val drm = ModuleDrmFactory(http)
        val bridge = SegmentedDashBridge(context)
        manager = TrackDownloadManager(
            context, innerTube, artwork, lyrics, AudioTagWriter(http), http, dao, settings, scope,
            ModulePlaybackResolver(), bridge, ModuleOfflineLicense(drm), modules,
            ModuleFlacTranscoder(context, drm, bridge),
            LosslessMusicApi(http, modules, NativeSecrets(context), settings),
        )
        runBlocking {
            settings.setHttpAddons(listOf(HttpAddonConfig("a1", base, "Stand-in")))
            settings.setDownloadLyrics(false)
        }
    }

    @After
    fun tearDown() {
        release.countDown()
        System.clearProperty("dl.slow")
        server.stop(0)
        scope.cancel()
        db.close()
        dir.deleteRecursively()
    }

    @Test
    fun downloadIsTaggedAndRecorded() = runBlocking {
        val base = "http://127.0.0.1:${server.address.port}"
        val key = manager.downloadTrack("Song", "Band", artworkUrl = "$base/cover.jpg", durationSeconds = 200)
        val done = withTimeout(20_000) { manager.downloads.first { it[key]?.isFinished == true || it[key]?.error != null } }[key]!!
        assertNull(done.error)

        val row = dao.findByTrackKey("band_song")!!
        assertEquals("LP", row.album)
        assertEquals("FLAC", row.formatBadge)
        assertEquals(200_000L, row.durationMs)
        assertTrue(row.isQobuz)
        val file = File(row.filePath)
        assertEquals("Band - Song.flac", file.name)
        assertEquals(file.length(), row.fileSizeBytes)
        val text = String(file.readBytes(), Charsets.ISO_8859_1)
        assertTrue(text.startsWith("fLaC") && text.contains("TITLE=Song") && text.contains("ALBUM=LP") && text.contains("image/jpeg"))
        assertTrue(manager.isTrackDownloaded("song", "band"))
        assertFalse(manager.isDownloading("Song", "Band"))
    }

    @Test
    fun cancelFromTheNotificationLeavesNothingBehind() = runBlocking {
        System.setProperty("dl.slow", "1")
        val key = manager.downloadTrack("Song", "Band", durationSeconds = 200)
        withTimeout(20_000) { manager.downloads.first { (it[key]?.bytesDownloaded ?: 0) > 0 } }
        assertTrue(manager.isDownloading("Song", "Band"))

        val receiver = DownloadCancelReceiver().apply { downloadManager = manager }
        receiver.onReceive(context, Intent(TrackDownloadManager.ACTION_CANCEL_DOWNLOAD).putExtra("download_key", key))
        withTimeout(20_000) { manager.downloads.first { key !in it } }

        assertNull(dao.findByTrackKey(key))
        assertEquals(emptyList<String>(), File(context.cacheDir, "track_downloads").list().orEmpty().toList())
        val music = context.getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC)
        assertEquals(0, music?.walkTopDown()?.count { it.isFile } ?: 0)
    }
}
