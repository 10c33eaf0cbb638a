package com.garvinor.app.data.repository

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LastFmAuthCallbackCoordinatorTest {

    @Test
    fun callbackWithTokenIsHeldUntilConsumed() {
        val coordinator = LastFmAuthCallbackCoordinator()
        val uri = "lastwave://auth-callback?token=abc123"
        assertTrue(coordinator.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse(uri))))
        assertEquals(uri, coordinator.pendingCallback.value)
        assertEquals("abc123", LastFmAuthCallbackCoordinator.tokenOf(coordinator.pendingCallback.value))

        // the same token delivered again is accepted but not emitted again
        coordinator.consume(uri)
        assertNull(coordinator.pendingCallback.value)
        assertTrue(coordinator.handleUri(Uri.parse(uri)))
        assertNull(coordinator.pendingCallback.value)
    }

    @Test
    fun callbackWithoutTokenOrForAnotherAppIsRejected() {
        val coordinator = LastFmAuthCallbackCoordinator()
        assertFalse(coordinator.handleUri(Uri.parse("lastwave://auth-callback")))
        assertFalse(coordinator.handleUri(Uri.parse("lastwave://auth-callback?token=%20")))
        assertFalse(coordinator.handleUri(Uri.parse("https://example.org/auth-callback?token=abc")))
        assertFalse(coordinator.handleIntent(Intent(Intent.ACTION_MAIN)))
        assertNull(coordinator.pendingCallback.value)
    }
}
