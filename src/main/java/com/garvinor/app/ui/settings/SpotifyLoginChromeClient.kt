/*
 * Mirrors WebView load progress into a Compose flag: loading while progress is below 100, and the
 * state is written only when that flag changes.
 */
package com.garvinor.app.ui.settings

import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.runtime.MutableState

internal class SpotifyLoginChromeClient(
    private val isLoadingState: MutableState<Boolean>,
) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        val loading = newProgress < 100
        if (loading != isLoadingState.value) isLoadingState.value = loading
    }
}
