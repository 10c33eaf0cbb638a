package com.garvinor.app.data.plugin

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.local.HttpAddonConfig
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.lossless.LosslessMusicApi
import com.garvinor.app.data.lossless.NativeSecrets
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModuleManagerTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val dir = File.createTempFile("modules", "").apply { delete(); mkdirs() }
    private val settings = SettingsPreferences(
        PreferenceDataStoreFactory.create(scope = scope) { File(dir, "prefs.preferences_pb") },
        context,
    )

    @After
    fun tearDown() {
        scope.cancel()
        dir.deleteRecursively()
        File(context.filesDir, "provider_modules").deleteRecursively()
    }

    @Test
    fun sealedModuleWithoutItsKeyIsReportedAndServesNothing() = runBlocking {
        val crypto = ModuleCrypto()
        val manager = ModuleManager(context, crypto)
        assertFalse(crypto.isKeyAvailable)

        val sealed = manager.install("""{"id":"sealed","name":"Sealed","sealedConfig":"AAECAw=="}""".toByteArray())
        val plain = manager.install("""{"id":"plain","name":"Plain","baseUrl":"http://127.0.0.1:9/"}""".toByteArray())
        assertEquals(ModuleStatus.KeyMissing, (sealed as ModuleInstallResult.Installed).status)
        assertEquals(ModuleStatus.Ready, (plain as ModuleInstallResult.Installed).status)
        assertTrue(manager.install("""{"id":"x","name":"No backend"}""".toByteArray()) is ModuleInstallResult.Invalid)

        // The registry survives a new manager; only the usable module becomes a backend, next to the
        // user's add-on, and the built-in backend is missing with its native secrets.
        val reloaded = ModuleManager(context, crypto)
        assertEquals(listOf("sealed", "plain"), reloaded.modules.value.map { it.manifest.id })
        settings.setHttpAddons(listOf(HttpAddonConfig("a1", "http://127.0.0.1:8/", "Mine")))
        val secrets = NativeSecrets(context)
        assertNull(secrets.get(NativeSecrets.LOSSLESS_BACKEND_URL))
        val api = LosslessMusicApi(OkHttpClient(), reloaded, secrets, settings)
        assertEquals(listOf("module:plain", "a1"), api.getAllEnabledCredentials().map { it.id })

        reloaded.setEnabled("plain", false)
        reloaded.remove("sealed")
        assertEquals(listOf("a1"), api.getAllEnabledCredentials().map { it.id })
        assertEquals(listOf("plain"), ModuleManager(context, crypto).modules.value.map { it.manifest.id })
    }
}
