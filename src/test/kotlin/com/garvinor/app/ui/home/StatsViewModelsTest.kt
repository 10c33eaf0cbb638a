package com.garvinor.app.ui.home

import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.artwork.ArtworkRepository
import com.garvinor.app.data.artwork.ITunesArtworkProvider
import com.garvinor.app.data.artwork.LastFmTrackInfoProvider
import com.garvinor.app.data.autoeq.AutoEqCatalog
import com.garvinor.app.data.autoeq.AutoEqController
import com.garvinor.app.data.autoeq.AutoEqTargets
import com.garvinor.app.data.discover.DiscoverRepository
import com.garvinor.app.data.generate.GenerateRepository
import com.garvinor.app.data.generate.TasteProfileProvider
import com.garvinor.app.data.local.EqualizerPreferences
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.local.ThemePreferences
import com.garvinor.app.data.local.db.AppDatabase
import com.garvinor.app.data.lossless.LosslessMusicApi
import com.garvinor.app.data.lossless.NativeSecrets
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.InnerTubeXStreamExtractor
import com.garvinor.app.data.music.YouTubeStreamExtractor
import com.garvinor.app.data.network.LastFmApiService
import com.garvinor.app.data.network.LastFmRateGuard
import com.garvinor.app.data.playlist.PlaylistExportEvents
import com.garvinor.app.data.playlist.PlaylistPublicMirror
import com.garvinor.app.data.playlist.PlaylistRepository
import com.garvinor.app.data.plugin.ModuleCrypto
import com.garvinor.app.data.plugin.ModuleDrmFactory
import com.garvinor.app.data.plugin.ModuleManager
import com.garvinor.app.data.plugin.ModuleOfflineLicense
import com.garvinor.app.data.plugin.SegmentedDashBridge
import com.garvinor.app.data.podcast.PodcastProgressStore
import com.garvinor.app.data.repository.HomeRepository
import com.garvinor.app.data.repository.HomeSortMode
import com.garvinor.app.data.repository.LocalStatsRepository
import com.garvinor.app.data.repository.NowPlayingPaletteExtractor
import com.garvinor.app.data.repository.RelatedGraphRepository
import com.garvinor.app.data.repository.ScrobbleRepository
import com.garvinor.app.data.repository.SongPlayStatsRepository
import com.garvinor.app.data.repository.ThemeRepository
import com.garvinor.app.data.repository.ViewingProfileState
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import com.garvinor.app.data.ytmusic.YtMusicPreferences
import com.garvinor.app.di.NetworkModule
import com.garvinor.app.playback.AudioEffectsEngine
import com.garvinor.app.playback.ExclusiveUsbOutput
import com.garvinor.app.playback.InternalDirectOutput
import com.garvinor.app.playback.LoudnessPrefs
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.NativeAudioEngine
import com.garvinor.app.playback.UsbDacMonitor
import com.garvinor.app.ui.generate.MixLauncher
import com.garvinor.app.util.FileExportHelper
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The stats tab's and friend profile's ViewModels as Hilt builds them, on Last.fm answers from a
 * local stand-in that knows the users alice (signed in), bob and carol (her friends).
 */
@RunWith(RobolectricTestRunner::class)
class StatsViewModelsTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val calls = CopyOnWriteArrayList<Map<String, String>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val q = ex.requestURI.rawQuery.orEmpty().split('&').associate { p ->
                p.substringBefore('=') to URLDecoder.decode(p.substringAfter('='), "UTF-8")
            }
            val body = if (ex.requestURI.path.startsWith("/2.0")) { calls += q; lastFm(q) } else null
            if (body == null) {
                ex.sendResponseHeaders(404, -1)
            } else {
                val bytes = body.toByteArray()
                ex.sendResponseHeaders(if (body.startsWith("{\"error\"")) 400 else 200, bytes.size.toLong())
                ex.responseBody.write(bytes)
            }
            ex.close()
        }
        executor = java.util.concurrent.Executors.newCachedThreadPool()
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val store = PreferenceDataStoreFactory.create(scope = scope) { File(context.filesDir, "datastore/stats_test.preferences_pb") }
    private val http = OkHttpClient()
    private val settings = SettingsPreferences(store, context)
    private val session = SessionPreferences(store, scope)
    private val ytAuth = YtMusicAuthManager(YtMusicPreferences(store))
    private val innerTube = run {
        InnerTubeMusicApi.baseUrl = "$base/youtubei/v1/"
        InnerTubeMusicApi(http, YouTubeStreamExtractor(http), InnerTubeXStreamExtractor(ytAuth), ytAuth, settings)
    }
    private val lastFmApi = NetworkModule.createLastFmRetrofit(http, "$base/").create(LastFmApiService::class.java)
    private val homeRepository = HomeRepository(lastFmApi, session, innerTube)
    private val taste = TasteProfileProvider(lastFmApi, session, innerTube, ytAuth)
    private val files = FileExportHelper(context)
    private val playlists = PlaylistRepository(db.savedPlaylistDao(), files, PlaylistExportEvents(), PlaylistPublicMirror(db.savedPlaylistDao(), files), innerTube)
    private lateinit var musicPlayer: MusicPlayer

    private fun track(name: String, artist: String, extra: String = "") =
        """{"name":"$name","artist":{"#text":"$artist","name":"$artist"},"image":[]$extra}"""

    /** Last.fm's answer to one call; null for a path it does not know. */
    private fun lastFm(q: Map<String, String>): String? {
        val user = q["user"]
        if (user == "nobody") return """{"error":6,"message":"User not found"}"""
        return when (q["method"]) {
            "user.getinfo" -> """{"user":{"name":"$user","playcount":"${if (user == "alice") 1234 else 99}","image":[]}}"""
            "user.getrecenttracks" -> if (q["page"] == "2") {
                // the older page repeats a scrobble the first one listed
                """{"recenttracks":{"track":[${track("Older Song", "Duo", ",\"date\":{\"uts\":\"1699990000\"}")},
                ${track("Oldest Song", "Duo", ",\"date\":{\"uts\":\"1699900000\"}")}],"@attr":{"page":"2","totalPages":"2","total":"4"}}}"""
            } else """{"recenttracks":{"track":[
                ${track("Live Song", "Band", ",\"@attr\":{\"nowplaying\":\"true\"}")},
                ${track("Old Song", "Band", ",\"date\":{\"uts\":\"1700000000\"}")},
                ${track("Older Song", "Duo", ",\"date\":{\"uts\":\"1699990000\"}")}],
                "@attr":{"page":"1","totalPages":"2","total":"4"}}}"""
            "user.gettoptracks" -> {
                val name = when (q["period"]) { "7day" -> "Week Hit"; "1month" -> "Month Hit"; else -> "Old Song" }
                """{"toptracks":{"track":[{"name":"$name","playcount":"42","artist":{"name":"Band"},"image":[]}],"@attr":{"total":"300"}}}"""
            }
            "user.gettopartists" -> """{"topartists":{"artist":[{"name":"Band-${q["period"]}","playcount":"50","image":[]}],"@attr":{"total":"80"}}}"""
            "user.gettopalbums" -> """{"topalbums":{"album":[{"name":"Record","playcount":"7","artist":{"name":"Band"}}],"@attr":{"total":"20"}}}"""
            "user.getfriends" -> """{"friends":{"user":[{"name":"bob","realname":"Bob B","image":[]},{"name":"carol","realname":"","image":[]}]}}"""
            else -> null
        }
    }

    private fun homeViewModel(): HomeViewModel {
        val artwork = ArtworkRepository(db.artworkCacheDao(), LastFmTrackInfoProvider(lastFmApi, session), ITunesArtworkProvider(http), innerTube, http)
        val theme = ThemeRepository(context, ThemePreferences(store), settings, NowPlayingPaletteExtractor(context), artwork, homeRepository, scope)
        return HomeViewModel_Factory.newInstance(
            homeRepository, LocalStatsRepository(playlists, db.downloadedTrackDao()), taste, session, theme,
            ViewingProfileState(), settings, ScrobbleRepository(lastFmApi, session, LastFmRateGuard()),
        )
    }

    private fun friendProfileViewModel(): FriendProfileViewModel {
        val related = RelatedGraphRepository(innerTube, db.relatedGraphDao(), scope)
        val generate = GenerateRepository(lastFmApi, session, db.recommendationExclusionDao(), taste, playlists, ViewingProfileState(),
            innerTube, related, db.songPlayStatsDao(), db.downloadedTrackDao())
        val modules = ModuleManager(context, ModuleCrypto())
        val drm = ModuleDrmFactory(http)
        val eq = EqualizerPreferences(store)
        musicPlayer = MusicPlayer(
            context, innerTube, related, LosslessMusicApi(http, modules, NativeSecrets(context), settings), drm, modules,
            ModuleOfflineLicense(drm), SegmentedDashBridge(context), settings, eq, DiscoverRepository(generate, taste, innerTube, ytAuth),
            playlists, { NativeAudioEngine(settings, eq, scope) }, AudioEffectsEngine(eq, settings, scope, LoudnessPrefs(context, scope)),
            scope, { db.downloadedTrackDao() }, UsbDacMonitor(context, scope), ExclusiveUsbOutput(context),
            { SongPlayStatsRepository(db.songPlayStatsDao()) }, InternalDirectOutput(context), PodcastProgressStore(db.podcastProgressDao()),
            AutoEqController(context, AutoEqCatalog(context, http), AutoEqTargets(context)),
        )
        return FriendProfileViewModel_Factory.newInstance(context, homeRepository, settings, musicPlayer, MixLauncher())
    }

    @After
    fun tearDown() {
        if (::musicPlayer.isInitialized) {
            musicPlayer.stopAndClear()
            musicPlayer.player.release()
        }
        scope.cancel()
        server.stop(0)
        db.close()
    }

    @Test
    fun statsForAPeriod() {
        runBlocking { session.saveCredentials("alice", "sk", "key", "secret") }
        val vm = homeViewModel()
        waitUntil("profile and periods loaded") { vm.uiState.value.stats != null && vm.uiState.value.topAlbums.isNotEmpty() && vm.uiState.value.topTracks7Days.isNotEmpty() }
        val state = vm.uiState.value
        assertEquals(1234L, state.stats?.scrobbles)
        assertEquals(300L, state.stats?.trackCount)
        assertEquals("Live Song", state.nowPlaying?.name)
        // recent scrobbles carry their all-time play count, the track playing now is kept apart
        assertEquals(listOf("Old Song" to 42, "Older Song" to 0), state.allTracks.map { it.name to it.playCount })
        assertEquals(1_700_000_000_000L, state.allTracks.first().timestampMillis)

        vm.setSortMode(HomeSortMode.LAST_7_DAYS)
        waitUntil("7-day rows") { vm.rows.value.firstOrNull() == HomeRow.Track(state.topTracks7Days.single(), 42) }
        assertEquals("Week Hit", state.topTracks7Days.single().name)
        assertTrue(calls.any { it["method"] == "user.gettoptracks" && it["period"] == "7day" && it["user"] == "alice" })
        vm.setSortMode(HomeSortMode.TOP_ARTISTS)
        waitUntil("artist rows") { (vm.rows.value.singleOrNull() as? HomeRow.Artist)?.artist?.name == "Band-overall" }
    }

    @Test
    fun nextPageAddsOnlyNewScrobblesUntilTheLast() {
        runBlocking { session.saveCredentials("alice", "sk", "key", "secret") }
        val vm = homeViewModel()
        // alice's first page, not the guest stats the view model may show before her session is read
        waitUntil("first page") { vm.uiState.value.totalPages == 2 }
        vm.loadNextPage()
        waitUntil("second page") { vm.uiState.value.page == 2 && !vm.uiState.value.isLoadingMore }
        assertEquals(listOf("Old Song", "Older Song", "Oldest Song"), vm.uiState.value.allTracks.map { it.name })
        vm.loadNextPage()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(1, calls.count { it["method"] == "user.getrecenttracks" && it["page"] == "2" })
    }

    @Test
    fun friendsListPinnedFirst() {
        runBlocking {
            session.saveCredentials("alice", "sk", "key", "secret")
            settings.togglePinnedFriend("carol")
        }
        val vm = homeViewModel()
        waitUntil("signed-in user known") { vm.uiState.value.username == "alice" && "carol" in vm.uiState.value.pinnedFriends }
        vm.loadFriends()
        waitUntil("friends loaded") { vm.uiState.value.friends.isNotEmpty() }
        assertEquals(listOf("carol", "bob"), vm.uiState.value.sortedFriends.map { it.name })
        assertEquals("Bob B", vm.uiState.value.friends.first().displayName)
        assertTrue(calls.any { it["method"] == "user.getfriends" && it["user"] == "alice" })
    }

    @Test
    fun friendProfileByPeriodAndPlay() {
        runBlocking { session.saveCredentials("alice", "sk", "key", "secret") }
        val vm = friendProfileViewModel()
        vm.load("carol")
        waitUntil("profile loaded") { !vm.uiState.value.isLoading }
        val state = vm.uiState.value
        assertEquals(99L, state.stats?.scrobbles)
        assertEquals(listOf("Live Song", "Old Song", "Older Song"), state.recentTracks.map { it.name })
        assertTrue(state.recentTracks.first().isNowPlaying)

        vm.setTab(FriendProfileTab.TOP_ARTISTS)
        vm.setPeriod("1month")
        waitUntil("month lists") { vm.uiState.value.topArtists.singleOrNull()?.name == "Band-1month" && vm.uiState.value.topTracks.isNotEmpty() }
        assertEquals("Month Hit", vm.uiState.value.topTracks.single().name)

        vm.togglePinned()
        waitUntil("pinned") { vm.uiState.value.isPinned }

        vm.playQueue(state.recentTracks, 1)
        assertEquals(listOf("Live Song", "Old Song", "Older Song"), musicPlayer.state.value.queue.map { it.title })
        assertEquals(1, musicPlayer.state.value.currentIndex)
    }

    @Test
    fun unknownUserReportsLastFmError() {
        runBlocking { session.saveCredentials("alice", "sk", "key", "secret") }
        val vm = friendProfileViewModel()
        vm.load("nobody")
        waitUntil("load finished") { !vm.uiState.value.isLoading }
        assertEquals("User not found", vm.uiState.value.error)
        assertTrue(vm.uiState.value.recentTracks.isEmpty())
    }

    @Test
    fun guestSeesLibraryStatsWithoutLastFm() {
        val vm = homeViewModel()
        waitUntil("local stats") { vm.uiState.value.isLocalProfile }
        assertEquals(0L, vm.uiState.value.stats?.scrobbles)
        assertTrue(calls.isEmpty())
    }

    private fun waitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }
}
