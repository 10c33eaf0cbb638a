package com.garvinor.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.StartCommand.Companion.launch
import com.garvinor.app.StartCommand.Companion.screenTexts
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.di.DataStoreModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app started as the start command starts it: login for a new user, the shell for a stored session. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LastWaveApplication::class)
class StartTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun aNewUserSeesTheLoginScreen() {
        launch(null, null).use {
            assertTrue(compose.screenTexts().contains("Continue as guest"))
        }
    }

    @Test
    fun aStoredSessionOpensTheShell() {
        val app = ApplicationProvider.getApplicationContext<LastWaveApplication>()
        runBlocking {
            SessionPreferences(DataStoreModule.providePreferencesDataStore(app), CoroutineScope(Dispatchers.IO))
                .saveCredentials("listener", "session-key", "api-key", "api-secret")
        }
        launch(null, null).use {
            val texts = compose.screenTexts()
            assertTrue(texts.toString(), texts.containsAll(listOf("Feed", "Stats", "Playlists")))
        }
    }
}
