/*
 * Holds the authentication screen's state and starts a login when a callback token is handed in.
 * Token collection starts in init. handleToken first consumes the token from the shared callback
 * handler, then may record it as pending, switch uiState and launch tokenLoginJob.
 */
package app.auth.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.model.AuthState.SignedIn
import app.feed2.AuthCallbackHandler
import app.feed2.AuthRepository
import backup.BackupRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AuthViewModel(
    val authRepository: AuthRepository,
    val authCallback: AuthCallbackHandler,
    val backupRepository: BackupRepository,
) : ViewModel() {

    var sessionKey: String? = null
    var pendingToken: String? = null

    val authState = authRepository.authState

    /**
     * Typed as Any so it can hold different state objects: it starts at ArtistTopTracksFetch and
     * handleToken moves it to AppComponent.
     */
    val uiState: MutableStateFlow<Any> =
        MutableStateFlow(ArtistTopTracksFetch)
    val uiStateFlow = uiState.asStateFlow()

    init {
        // Collection runs for the view model's lifetime and is cancelled along with
        // viewModelScope.
        viewModelScope.launch { authStateCollector(this@AuthViewModel) }
    }

    fun handleToken(token: String) {
        // consume the callback token only if it is still the one being handled
        synchronized(authCallback) {
            if (authCallback.tokenState.value == token) {
                authCallback.tokenState.value = null
                authCallback.lastToken = null
            }
        }
        // The handler is cleared even when this check then ignores the token, which happens when a
        // login is already pending or the user is SignedIn.
        if (pendingToken == null && authState.value !is SignedIn) {
            pendingToken = token
            uiState.value = AppComponent
            viewModelScope.launch { tokenLoginJob(this@AuthViewModel, token) }
        }
    }

}
