package com.garvinor.app.data.update

import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppUpdateManagerTest {
    @Test
    fun withoutServerTheCheckIsNotConfiguredAndVersionsCompareNumerically() = runBlocking {
        val manager = AppUpdateManager(RuntimeEnvironment.getApplication(), OkHttpClient())
        assertEquals(AppUpdateManager.CheckResult.NotConfigured, manager.checkForUpdate())
        assertNull(manager.updateInfo.value)

        assertTrue(AppUpdateManager.compareVersions("1.10", "1.9") > 0)
        assertEquals(0, AppUpdateManager.compareVersions("v2.0", "2"))
        assertTrue(AppUpdateManager.compareVersions("2.0.1", "2.1") < 0)
    }
}
