package com.garvinor.app.ui.auth

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.backup.BackupRepository
import com.garvinor.app.data.backup.RestoreResult
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.model.AuthState
import com.garvinor.app.data.repository.AuthRepository
import com.garvinor.app.data.repository.LastFmAuthCallbackCoordinator
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * The login screen's state: Last.fm web sign-in (the browser opens the approval page; the
 * `lastwave://auth-callback` link MainActivity hands to [LastFmAuthCallbackCoordinator] completes
 * it), guest mode, and restoring a backup (with its session, or data only).
 */
@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val authCallback: LastFmAuthCallbackCoordinator,
    private val backupRepository: BackupRepository,
    private val sessionPreferences: SessionPreferences,
) : ViewModel() {

    val authState: StateFlow<AuthState> = authRepository.authState

    private val _webAuthState = MutableStateFlow<WebAuthState>(WebAuthState.Idle)
    val webAuthState: StateFlow<WebAuthState> = _webAuthState.asStateFlow()

    init {
        viewModelScope.launch {
            authCallback.pendingCallback.filterNotNull().collect { uri ->
                // Consumed before the network call, so the same callback is not completed twice.
                authCallback.consume(uri)
                _webAuthState.value = WebAuthState.CompletingSignIn
                authRepository.completeWebAuth(uri)
                    .onFailure { _webAuthState.value = WebAuthState.Error(it.message ?: "Sign-in failed") }
            }
        }
        viewModelScope.launch {
            authState.collect { state ->
                if (state is AuthState.SignedIn) _webAuthState.value = WebAuthState.Authenticated(state.username)
            }
        }
    }

    /** Opens Last.fm's approval page in the browser; a missing API key is shown as the error. */
    fun register(context: Context) {
        viewModelScope.launch {
            authRepository.buildAuthUrl()
                .onSuccess { url ->
                    _webAuthState.value = WebAuthState.AwaitingApproval(url)
                    CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url))
                }
                .onFailure { _webAuthState.value = WebAuthState.Error(it.message ?: "Sign-in failed") }
        }
    }

    fun continueAsGuest() {
        viewModelScope.launch { authRepository.continueAsGuest() }
    }

    /** Restores a backup with the Last.fm session it holds; that session then signs the user in. */
    fun loadAccountBackup(content: String) {
        viewModelScope.launch { restore(content) }
    }

    /** Restores a backup's settings and playlists but not its session: the user still signs in. */
    fun restoreBackupOnly(content: String) {
        viewModelScope.launch {
            if (restore(content)) sessionPreferences.clearGuestSession()
        }
    }

    fun dismissError() {
        authRepository.clearError()
        _webAuthState.value = WebAuthState.Idle
    }

    private suspend fun restore(content: String): Boolean {
        _webAuthState.value = WebAuthState.RestoringBackup
        val error = when (val result = backupRepository.restore(content)) {
            is RestoreResult.Success -> null
            RestoreResult.InvalidFile -> "This file is not a LastWave backup"
            RestoreResult.UnsupportedSchema -> "This backup is from a newer version of the app"
            is RestoreResult.Failed -> result.message
        }
        // A restored session is reported by authState (Authenticated); otherwise the screen is idle again.
        if (_webAuthState.value == WebAuthState.RestoringBackup) {
            _webAuthState.value = error?.let { WebAuthState.Error(it) } ?: WebAuthState.Idle
        }
        return error == null
    }
}
