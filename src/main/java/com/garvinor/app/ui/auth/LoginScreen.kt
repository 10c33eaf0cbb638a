package com.garvinor.app.ui.auth

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garvinor.app.R

/**
 * First screen for a user without a session: Last.fm sign-in in the browser, YouTube Music
 * sign-in, guest mode, restoring a backup file, and the offline downloads.
 */
@Composable
fun LoginScreen(
    onAddLocalAccount: () -> Unit,
    onContinueAsGuest: () -> Unit,
    onNavigateToRegister: (Context) -> Unit,
    onLoadAccountBackup: (String) -> Unit,
    authErrorMessage: String?,
    isAuthenticating: Boolean,
    onManageDownloads: () -> Unit,
    onDismissError: () -> Unit = {},
) {
    val context = LocalContext.current
    // The picked file is read here; the view model gets its text.
    val pickBackup = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) {
            runCatching {
                context.contentResolver.openInputStream(uri)?.use { it.readBytes().decodeToString() }
            }.getOrNull()?.let(onLoadAccountBackup)
        }
    }
    Column(
        modifier = Modifier.fillMaxSize().systemBarsPadding().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Surface(
            shape = RoundedCornerShape(28.dp),
            color = MaterialTheme.colorScheme.primaryContainer,
            content = `ComposableSingletons$LoginScreenKt`.`lambda$-694879231`,
        )
        Spacer(Modifier.height(16.dp))
        Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium)
        Spacer(Modifier.height(32.dp))
        if (authErrorMessage != null) {
            Card(
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer),
                modifier = Modifier.fillMaxWidth(),
            ) {
                Column(Modifier.padding(16.dp)) {
                    Text(authErrorMessage, color = MaterialTheme.colorScheme.onErrorContainer, textAlign = TextAlign.Start)
                    TextButton(onClick = onDismissError, content = `ComposableSingletons$LoginScreenKt`.`lambda$1714685067`)
                }
            }
            Spacer(Modifier.height(16.dp))
        }
        Button(onClick = { onNavigateToRegister(context) }, enabled = !isAuthenticating, modifier = Modifier.fillMaxWidth()) {
            if (isAuthenticating) {
                CircularProgressIndicator(Modifier.height(20.dp), strokeWidth = 2.dp)
            } else {
                Text(stringResource(R.string.login_lastfm))
            }
        }
        Spacer(Modifier.height(8.dp))
        FilledTonalButton(
            onClick = onAddLocalAccount,
            enabled = !isAuthenticating,
            modifier = Modifier.fillMaxWidth(),
            content = `ComposableSingletons$LoginScreenKt`.`lambda$-1371683376`,
        )
        Spacer(Modifier.height(8.dp))
        OutlinedButton(
            onClick = onContinueAsGuest,
            enabled = !isAuthenticating,
            modifier = Modifier.fillMaxWidth(),
            content = `ComposableSingletons$LoginScreenKt`.`lambda$841513938`,
        )
        Spacer(Modifier.height(8.dp))
        OutlinedButton(
            onClick = { pickBackup.launch(arrayOf("application/json", "*/*")) },
            enabled = !isAuthenticating,
            modifier = Modifier.fillMaxWidth(),
            content = `ComposableSingletons$LoginScreenKt`.`lambda$-99318803`,
        )
        Spacer(Modifier.height(8.dp))
        TextButton(onClick = onManageDownloads, content = `ComposableSingletons$LoginScreenKt`.`lambda$562832047`)
    }
}
