package com.garvinor.app.ui.settings

import android.content.Context
import android.webkit.CookieManager
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.garvinor.app.R
import com.garvinor.app.data.spotify.SpotifyLoginUrls

/** Pages whose cookies may carry the session; `sp_dc` is set for the whole spotify.com domain. */
private val SPOTIFY_COOKIE_URLS = listOf(
    "https://accounts.spotify.com",
    "https://open.spotify.com",
)

/**
 * Once the login WebView has moved past the sign-in pages ([SpotifyLoginUrls.isPostAuth]), takes
 * the user's `sp_dc` session cookie from the WebView's cookie store and saves it; the first
 * capture wins ([capturedState]), a failed save lets a later page try again.
 */
internal fun captureSpDc(
    viewModel: SpotifyLoginViewModel,
    capturedState: MutableState<Boolean>,
    context: Context,
    onConnected: () -> Unit,
    url: String?,
) {
    if (capturedState.value || !SpotifyLoginUrls.isPostAuth(url)) return
    val cookieManager = runCatching { CookieManager.getInstance() }.getOrNull() ?: return
    val spdc = (listOfNotNull(url) + SPOTIFY_COOKIE_URLS)
        .mapNotNull { runCatching { cookieManager.getCookie(it) }.getOrNull() }
        .flatMap { it.split(';') }
        .map { it.trim() }
        .firstOrNull { it.startsWith("sp_dc=") }
        ?.substringAfter("sp_dc=")
        ?.takeIf { it.isNotBlank() }
        ?: return
    capturedState.value = true
    viewModel.saveSpdc(spdc) { saved ->
        if (saved) {
            Toast.makeText(context, R.string.spotify_connected, Toast.LENGTH_SHORT).show()
            onConnected()
        } else {
            capturedState.value = false
            Toast.makeText(context, R.string.spotify_connect_failed, Toast.LENGTH_SHORT).show()
        }
    }
}
