package com.garvinor.app.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * YouTube Music sign-in with cookies: the user pastes the cookie header of a signed-in
 * music.youtube.com session; once it is stored and the account read back, Continue leaves.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun YouTubeLoginScreen(
    onBack: () -> Unit,
    onSignedIn: () -> Unit,
    viewModel: YouTubeLoginViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val connection by viewModel.connection.collectAsStateWithLifecycle()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("YouTube Music") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) } },
                actions = { IconButton(onClick = {}, enabled = false, content = ComposableSingletonsYouTubeLoginScreen.getLambda_1707434024()) },
            )
        },
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            val account = state.connectedAccount
            if (account != null) {
                Box(
                    Modifier.size(56.dp).clip(CircleShape).background(MaterialTheme.colorScheme.primary).align(Alignment.CenterHorizontally),
                    contentAlignment = Alignment.Center,
                ) { ComposableSingletonsYouTubeLoginScreen.getLambda_940233073()() }
                Text("Connected as $account", style = MaterialTheme.typography.titleMedium, modifier = Modifier.align(Alignment.CenterHorizontally))
                Button(onClick = onSignedIn, modifier = Modifier.fillMaxWidth(), content = ComposableSingletonsYouTubeLoginScreen.getLambda_638095866())
            } else {
                if (connection.isConnected) {
                    Text("Signed in as ${connection.accountName.ifBlank { "Google account" }}.", style = MaterialTheme.typography.bodyMedium)
                    TextButton(onClick = { viewModel.disconnect() }) { Text("Disconnect") }
                }
                Text(
                    "Open music.youtube.com in a browser where you are signed in, copy the Cookie header of any request " +
                        "(it must hold SAPISID) and paste it here.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                OutlinedTextField(
                    value = state.cookieText,
                    onValueChange = viewModel::setCookieText,
                    label = { Text("Cookies") },
                    modifier = Modifier.fillMaxWidth().heightIn(min = 140.dp),
                    isError = state.error != null,
                    supportingText = state.error?.let { { Text(it) } },
                )
                Button(
                    onClick = { viewModel.connect() },
                    enabled = !state.isConnecting && state.cookieText.isNotBlank(),
                    modifier = Modifier.fillMaxWidth(),
                    content = ComposableSingletonsYouTubeLoginScreen.getLambda_1186477496(),
                )
                if (state.isConnecting) CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally))
            }
        }
    }
}
