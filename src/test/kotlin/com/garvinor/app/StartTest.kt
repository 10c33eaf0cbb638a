package com.garvinor.app

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.StartCommand.Companion.launch
import com.garvinor.app.StartCommand.Companion.destroyServices
import com.garvinor.app.StartCommand.Companion.firstOnScreen
import com.garvinor.app.StartCommand.Companion.screenTexts
import com.garvinor.app.StartCommand.Companion.shows
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.di.DataStoreModule
import com.garvinor.app.playback.MusicPlaybackService
import com.garvinor.app.playback.MusicPlaybackService_GeneratedInjector
import com.garvinor.app.playback.PlayableTrack
import com.garvinor.app.playback.wavTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app started as the start command starts it: login for a new user, the shell for a stored session; Back on its player. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LastWaveApplication::class)
class StartTest {
    @get:Rule val compose = createEmptyComposeRule()

    companion object {
        init {
            // The started app's clients go to a closed local port, never to an outside host.
            listOf("lastfm", "innertube", "lrclib", "itunes", "deezer", "spotify", "applemusic").forEach {
                System.setProperty("lastwave.$it.url", "http://127.0.0.1:9/")
            }
        }
    }

    @Test
    fun aNewUserSeesTheLoginScreen() {
        launch(null, null).use {
            assertTrue(compose.screenTexts().contains("Continue as guest"))
        }
    }

    private val app = ApplicationProvider.getApplicationContext<LastWaveApplication>()
    private val session = SessionPreferences(DataStoreModule.providePreferencesDataStore(app), CoroutineScope(Dispatchers.IO))

    private fun storeSession() = runBlocking { session.saveCredentials("listener", "session-key", "api-key", "api-secret") }

    // The preferences and the app's services outlive a test here: the next one starts signed out, with none running.
    @After
    fun tearDown() {
        destroyServices()
        runBlocking { session.clearGuestSession() }
    }

    private fun tap(text: String) = compose.onAllNodes(shows(text))[compose.firstOnScreen(text)].performClick()

    @Test
    fun aStoredSessionOpensTheShell() {
        storeSession()
        launch(null, null).use {
            val texts = compose.screenTexts()
            assertTrue(texts.toString(), texts.containsAll(listOf("Feed", "Stats", "Playlists")))
        }
    }

    @Test
    fun backOnTheFullPlayerCollapsesItAndLeavesThePageUnderIt() {
        storeSession()
        launch(null, null).use { scenario ->
            compose.screenTexts()
            tap("Stats")
            compose.screenTexts()
            tap("Settings")
            val page = compose.screenTexts()
            // The app's player, as Hilt hands it to the playback service (not created here: the app starts its own).
            val service = Robolectric.buildService(MusicPlaybackService::class.java).get()
            (service.generatedComponent() as MusicPlaybackService_GeneratedInjector).injectMusicPlaybackService(service)
            service.musicPlayer
                .playQueue(listOf(PlayableTrack("Tidewater", "Harbor Lights", videoId = "hl0Tide0001")))
            compose.screenTexts()
            tap("Tidewater")
            assertTrue(compose.screenTexts().contains("NOW PLAYING"))
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            val texts = compose.screenTexts()
            assertFalse(texts.toString(), "NOW PLAYING" in texts)
            assertTrue(texts.toString(), texts.containsAll(page))
        }
    }

    @Test
    fun aNewPlaylistIsAnnouncedOnTheSnackbar() {
        storeSession()
        launch(null, null).use {
            compose.screenTexts()
            tap("Playlists")
            compose.screenTexts()
            tap("New playlist")
            compose.screenTexts()
            compose.onAllNodes(hasSetTextAction() and hasText("Name"))[0].performTextInput("Road trip")
            tap("Create")
            assertTrue(compose.screenTexts().contains("Playlist created"))
        }
    }

    // Played in time with the clock (RealTimeAudioTrack), so each track lasts its 20 s here.
    @Test
    @Config(shadows = [RealTimeAudioTrack::class])
    fun aDoubleTapOnTheArtworkLikesTheTrackNowShown() {
        storeSession()
        launch(null, null).use {
            compose.screenTexts()
            val service = Robolectric.buildService(MusicPlaybackService::class.java).get()
            (service.generatedComponent() as MusicPlaybackService_GeneratedInjector).injectMusicPlaybackService(service)
            val tracks = listOf(wavTrack("Tidewater", seconds = 20.0), wavTrack("Ember", seconds = 20.0))
            service.musicPlayer.playQueue(tracks)
            compose.screenTexts()
            tap("Tidewater")
            assertTrue(compose.screenTexts().contains("NOW PLAYING"))
            // A swipe to the left across the artwork (above the title and its like button) skips to the
            // next track; a double tap in its middle then likes the track shown.
            val artworkY = compose.onAllNodes(shows("Like"))[0].fetchSemanticsNode().boundsInRoot.top / 2
            compose.onAllNodes(isRoot())[0].performTouchInput { swipe(Offset(right - 40f, artworkY), Offset(40f, artworkY)) }
            assertTrue(compose.screenTexts().contains("Ember"))
            compose.onAllNodes(isRoot())[0].performTouchInput { doubleClick(Offset(centerX, artworkY)) }
            compose.screenTexts()
            assertEquals(listOf(false, true), tracks.map { service.trackLikeController.isLiked(it) })
        }
    }
}
