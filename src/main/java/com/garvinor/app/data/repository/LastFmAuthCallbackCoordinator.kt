package com.garvinor.app.data.repository

import android.content.Intent
import android.net.Uri
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Hands the Last.fm web-auth callback ([LAST_FM_AUTH_CALLBACK_URI]`?token=…`) from MainActivity to
 * whichever screen started the sign-in (login or settings). The callback is held until one of
 * them consumes it, so it survives the activity coming back to the front before the screen
 * collects.
 */
@Singleton
class LastFmAuthCallbackCoordinator @Inject constructor() {
    private val _pendingCallback = MutableStateFlow<String?>(null)

    /** The latest callback URI not yet consumed, or null. */
    val pendingCallback: StateFlow<String?> = _pendingCallback.asStateFlow()

    private var lastToken: String? = null

    /** MainActivity's entry: true when the intent was a Last.fm callback carrying a token. */
    fun handleIntent(intent: Intent?): Boolean = handleUri(intent?.data)

    /**
     * Synchronized so two deliveries of one intent cannot both pass the lastToken check; the same
     * token delivered again is accepted without being emitted twice.
     */
    @Synchronized
    fun handleUri(uri: Uri?): Boolean {
        val token = tokenOf(uri) ?: return false
        if (token != lastToken) {
            lastToken = token
            _pendingCallback.value = uri.toString()
        }
        return true
    }

    /** Clears the pending callback, only if it is still [uri], so a newer one is not dropped. */
    @Synchronized
    fun consume(uri: String) {
        if (_pendingCallback.value == uri) _pendingCallback.value = null
    }

    companion object {
        /** The token of a `lastwave://auth-callback?token=…` URI, or null for any other URI or a blank token. */
        fun tokenOf(uri: Uri?): String? {
            if (uri == null) return null
            val expected = Uri.parse(LAST_FM_AUTH_CALLBACK_URI)
            if (!uri.scheme.equals(expected.scheme, ignoreCase = true) ||
                !uri.host.equals(expected.host, ignoreCase = true)
            ) return null
            if (uri.isOpaque) return null
            return uri.getQueryParameter("token")?.trim()?.takeIf { it.isNotEmpty() }
        }

        fun tokenOf(uri: String?): String? = uri?.let { tokenOf(Uri.parse(it)) }
    }
}
