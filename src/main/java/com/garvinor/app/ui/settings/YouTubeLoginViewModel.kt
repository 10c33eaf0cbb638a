package com.garvinor.app.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.ytmusic.CookieNormalizer
import com.garvinor.app.data.ytmusic.YtConnection
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import com.garvinor.app.data.ytmusic.YtMusicPreferences
import com.garvinor.app.data.ytmusic.YtMusicSyncManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class YouTubeLoginUiState(
    val cookieText: String = "",
    val isConnecting: Boolean = false,
    val connectedAccount: String? = null,
    val error: String? = null,
)

/**
 * YouTube Music sign-in with the browser cookies of a signed-in session: the pasted cookie text is
 * normalized, stored as the connection, and the account's name read back from InnerTube.
 */
@HiltViewModel
class YouTubeLoginViewModel @Inject constructor(
    private val ytAuthManager: YtMusicAuthManager,
    private val innerTube: InnerTubeMusicApi,
    private val syncManager: YtMusicSyncManager,
    private val sessionPreferences: SessionPreferences,
    private val ytMusicPreferences: YtMusicPreferences,
) : ViewModel() {
    private val _uiState = MutableStateFlow(YouTubeLoginUiState())
    val uiState: StateFlow<YouTubeLoginUiState> = _uiState.asStateFlow()

    val connection: StateFlow<YtConnection> = ytAuthManager.connection

    fun setCookieText(text: String) = _uiState.update { it.copy(cookieText = text, error = null) }

    fun connect(onSignedIn: () -> Unit = {}) {
        if (_uiState.value.isConnecting) return
        _uiState.update { it.copy(isConnecting = true, error = null) }
        viewModelScope.launch {
            try {
                val cookies = CookieNormalizer.normalize(_uiState.value.cookieText)
                ytAuthManager.connect(cookies, "", null, null)
                runCatching { sessionPreferences.exitGuestMode() }
                val account = runCatching { innerTube.fetchAccountInfo() }.getOrNull()
                if (account != null) {
                    ytAuthManager.updateAccountIdentity(account.accountName, account.channelHandle, account.photoUrl)
                }
                val name = account?.accountName?.takeIf { it.isNotBlank() } ?: "Google account"
                _uiState.update { it.copy(isConnecting = false, connectedAccount = name, cookieText = "") }
                if (ytMusicPreferences.syncEnabled.first()) runCatching { syncManager.syncNow("connected") }
                onSignedIn()
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                _uiState.update { it.copy(isConnecting = false, error = e.message ?: "Connection failed") }
            }
        }
    }

    fun disconnect() {
        viewModelScope.launch {
            ytAuthManager.disconnect()
            _uiState.update { YouTubeLoginUiState() }
        }
    }
}
