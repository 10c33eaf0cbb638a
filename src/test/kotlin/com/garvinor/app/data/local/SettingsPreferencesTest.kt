package com.garvinor.app.data.local

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsPreferencesTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val file = File.createTempFile("settings", ".preferences_pb").apply { delete() }
    private val dataStore = PreferenceDataStoreFactory.create(scope = scope) { file }
    private val prefs = SettingsPreferences(dataStore, ApplicationProvider.getApplicationContext())

    @After
    fun tearDown() {
        scope.cancel()
        file.delete()
    }

    @Test
    fun valuesRoundTripWithDefaultsAndClamping() = runBlocking {
        val defaults = prefs.settings.first()
        assertEquals(5, defaults.crossfadeSeconds)
        assertEquals(LyricsProvider.AUTO, defaults.lyricsProvider)
        assertTrue(defaults.isStudioMasterClarityEnabled)

        prefs.setCrossfadeSeconds(20)
        prefs.setLyricsProvider(LyricsProvider.LRCLIB)
        prefs.setStudioMasterClarity(false)
        prefs.setLosslessQuality(3)
        prefs.setHomeSectionVisible(HomeSection.FRIENDS.id, visible = false)
        prefs.setDownloadFolder("Music/My:Mix?")

        val stored = prefs.settings.first()
        // 20 s is clamped to 12; an unknown quality falls back to 27.
        assertEquals(12, stored.crossfadeSeconds)
        assertEquals(LyricsProvider.LRCLIB, stored.lyricsProvider)
        assertFalse(stored.isStudioMasterClarityEnabled)
        assertEquals(27, stored.losslessQuality)
        assertEquals(setOf(HomeSection.FRIENDS.id), stored.hiddenHomeSections)
        // only the last path segment stays, with characters a folder name can't hold replaced
        assertEquals("My_Mix_", stored.downloadFolder)
        assertEquals(DEFAULT_DOWNLOAD_FOLDER, sanitizeDownloadFolderName(" / "))
    }

    @Test
    fun addonListReplacesLegacyAddon() = runBlocking {
        dataStore.edit { it[SettingsPreferences.Keys.ADDON_URL] = " https://legacy.example/ " }
        assertEquals("https://legacy.example/", prefs.httpAddons.first().single().url)

        val addon = HttpAddonConfig(id = "a1", url = "https://addon.example/", name = "Local", enabled = true)
        prefs.setHttpAddons(listOf(addon))
        val stored = prefs.settings.first()
        assertEquals(listOf(addon), stored.httpAddons)
        assertEquals("Local", prefs.addonName.first())
        // An emptied list leaves no add-on, not a revived legacy one.
        prefs.setHttpAddons(emptyList())
        assertEquals(emptyList<HttpAddonConfig>(), prefs.httpAddons.first())
    }
}
