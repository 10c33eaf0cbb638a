package com.garvinor.app.ui.settings

import android.content.Context
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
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

private typealias SpotifySingletons = ComposableSingletons_SpotifyLoginScreenKt

/**
 * Spotify sign-in: the Spotify login page in a WebView; once it has moved past the sign-in pages
 * the `sp_dc` cookie is taken from the WebView and saved. The cookie can also be pasted by hand.
 */
@OptIn(ExperimentalMaterial3Api::class)
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun SpotifyLoginScreen(
    onBack: () -> Unit,
    onConnected: () -> Unit,
    viewModel: SpotifyLoginViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val isLoading = remember { mutableStateOf(true) }
    val hasError = remember { mutableStateOf(false) }
    val lastUrl = remember { mutableStateOf<String?>(null) }
    val captured = remember { mutableStateOf(false) }
    var webView by remember { mutableStateOf<WebView?>(null) }
    var showManual by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Connect Spotify") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) } },
                actions = {
                    IconButton(
                        onClick = { runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(SpotifyLoginUrls.LOGIN_URL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) } },
                        content = SpotifySingletons.`getLambda$_1107497624$LastWave_app_rawRelease`(),
                    )
                    IconButton(onClick = { showManual = true }, content = SpotifySingletons.`getLambda$_1278906561$LastWave_app_rawRelease`())
                },
            )
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            if (isLoading.value) LinearProgressIndicator(Modifier.fillMaxWidth())
            Box(Modifier.weight(1f).fillMaxWidth()) {
                AndroidView(
                    modifier = Modifier.fillMaxSize(),
                    factory = { ctx ->
                        WebView(ctx).apply {
                            settings.javaScriptEnabled = true
                            settings.domStorageEnabled = true
                            runCatching { android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(this, true) }
                            webViewClient = SpotifyLoginWebViewClient(hasError, lastUrl, viewModel, captured, ctx, onConnected, isLoading)
                            webChromeClient = SpotifyLoginChromeClient(isLoading)
                            loadUrl(SpotifyLoginUrls.LOGIN_URL)
                            webView = this
                        }
                    },
                )
                if (hasError.value) {
                    Column(Modifier.align(Alignment.Center).padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("The Spotify page didn't load.")
                        Button(onClick = { webView?.reload() }, content = SpotifySingletons.`getLambda$_1166322287$LastWave_app_rawRelease`())
                    }
                }
            }
            Row(Modifier.fillMaxWidth().padding(12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = { webView?.reload() }, content = SpotifySingletons.`getLambda$_1166322287$LastWave_app_rawRelease`())
                OutlinedButton(onClick = { showManual = true }, content = SpotifySingletons.`getLambda$172909007$LastWave_app_rawRelease`())
                Button(
                    onClick = { captureSpDc(viewModel, captured, context, onConnected, webView?.url ?: lastUrl.value) },
                    content = SpotifySingletons.`getLambda$115979468$LastWave_app_rawRelease`(),
                )
            }
        }
    }

    if (showManual) {
        var value by remember { mutableStateOf("") }
        val clipboard = LocalClipboardManager.current
        AlertDialog(
            onDismissRequest = { showManual = false },
            title = SpotifySingletons.`getLambda$_1262488256$LastWave_app_rawRelease`(),
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(
                        value = value,
                        onValueChange = { value = it },
                        label = SpotifySingletons.`getLambda$376312335$LastWave_app_rawRelease`(),
                        placeholder = SpotifySingletons.`getLambda$_2093019184$LastWave_app_rawRelease`(),
                        singleLine = true,
                    )
                    TextButton(
                        onClick = { clipboard.getText()?.text?.let { value = it.trim().removePrefix("sp_dc=") } },
                        content = SpotifySingletons.`getLambda$766281388$LastWave_app_rawRelease`(),
                    )
                }
            },
            confirmButton = {
                TextButton(
                    enabled = value.isNotBlank(),
                    onClick = {
                        viewModel.saveSpdc(value) { saved ->
                            if (saved) {
                                showManual = false
                                Toast.makeText(context, R.string.spotify_connected, Toast.LENGTH_SHORT).show()
                                onConnected()
                            } else {
                                Toast.makeText(context, R.string.spotify_connect_failed, Toast.LENGTH_SHORT).show()
                            }
                        }
                    },
                    content = SpotifySingletons.`getLambda$_608576044$LastWave_app_rawRelease`(),
                )
            },
            dismissButton = { TextButton(onClick = { showManual = false }, content = SpotifySingletons.`getLambda$_1530331419$LastWave_app_rawRelease`()) },
        )
    }
}
