package com.garvinor.app.ui.navigation

import android.content.Context
import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.navigation.navArgument
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.network.LastFmApiService
import com.garvinor.app.data.repository.AuthRepository
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import com.garvinor.app.data.ytmusic.YtMusicPreferences
import com.garvinor.app.di.NetworkModule
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationJobsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun routeSentThroughTheNavigatorReachesTheNavHostCollector() {
        // One singleton navigator, shared by the sender and the nav host's bridge, as Hilt wires it.
        val navigator = AppRouteNavigator_Factory.newInstance()
        val bridge = AppRouteNavBridge_Factory.newInstance(navigator)
        val seen = CopyOnWriteArrayList<String?>()
        scope.launch { bridge.routeNavigator.pendingRoute.collect { seen += it } }
        awaitMain { seen.isNotEmpty() }

        navigator.navigateTo(Screen.PlaylistDetail.createRoute(7L))
        awaitMain { "playlist_detail/7" in seen }
        bridge.routeNavigator.consumeRoute()
        awaitMain { seen.last() == null }
        assertEquals(listOf(null, "playlist_detail/7", null), seen)
    }

    @Test
    fun launchGateSendsANewUserToLoginAndAStoredSessionHome() {
        val store = PreferenceDataStoreFactory.create(scope = scope) { File(context.filesDir, "datastore/gate_test.preferences_pb") }
        val session = SessionPreferences(store, scope)
        val lastFm = NetworkModule.createLastFmRetrofit(OkHttpClient(), "http://127.0.0.1:9/").create(LastFmApiService::class.java)
        fun newGate() = LaunchGateViewModel_Factory.newInstance(
            AuthRepository(lastFm, session, scope), session, YtMusicAuthManager(YtMusicPreferences(store)),
        )

        val newUser = newGate()
        awaitMain { newUser.gateTarget.value != LaunchGateViewModel.GateTarget.FRESH_INSTALL }
        assertEquals(LaunchGateViewModel.GateTarget.LOGIN, newUser.gateTarget.value)

        runBlocking { session.saveCredentials("alice", "session-key", "api-key", "api-secret") }
        awaitMain { session.session.value.isAuthenticated() }
        val returning = newGate()
        awaitMain { returning.gateTarget.value != LaunchGateViewModel.GateTarget.FRESH_INSTALL }
        assertEquals(LaunchGateViewModel.GateTarget.HOME, returning.gateTarget.value)
    }

    @Test
    fun routesKeepNamesWithSlashesAndAmpersandsAndWriteMissingValuesEmpty() {
        // The destinations as NavGraph.kt registers them.
        val nav = NavHostController(context).apply { navigatorProvider.addNavigator(ComposeNavigator()) }
        nav.graph = nav.createGraph(startDestination = Screen.Splash.route) {
            composable(Screen.Splash.route) {}
            composable(Screen.ArtistDetail.route, listOf(
                navArgument("artistName") { type = NavType.StringType },
                navArgument("browseId") { type = NavType.StringType; defaultValue = "" },
            )) {}
            composable(Screen.AlbumDetail.route, listOf(
                navArgument("albumTitle") { type = NavType.StringType },
                navArgument("artistName") { type = NavType.StringType; defaultValue = "" },
                navArgument("browseId") { type = NavType.StringType; defaultValue = "" },
            )) {}
        }

        nav.navigate(Screen.ArtistDetail.createRoute("AC/DC & Friends?", null))
        val artist = nav.currentBackStackEntry!!
        assertEquals(Screen.ArtistDetail.route, artist.destination.route)
        assertEquals("AC/DC & Friends?", artist.arguments?.getString("artistName"))
        assertEquals("", artist.arguments?.getString("browseId"))

        nav.navigate(Screen.AlbumDetail.createRoute("Back/In Black", "AC/DC", "MPREb_1"))
        val album = nav.currentBackStackEntry!!.arguments!!
        assertEquals(listOf("Back/In Black", "AC/DC", "MPREb_1"), listOf("albumTitle", "artistName", "browseId").map { album.getString(it) })
    }

    /** Runs the main looper (where viewModelScope works) until [done] holds, for at most five seconds. */
    private fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
