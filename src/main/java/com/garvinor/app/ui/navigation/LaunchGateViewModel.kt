package com.garvinor.app.ui.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.model.AuthState
import com.garvinor.app.data.repository.AuthRepository
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * Decides where the app opens: the main shell when there is a way to use it (a stored Last.fm
 * session, guest mode, or a connected YouTube Music account), otherwise sign-in. Until the stored
 * session and the YouTube Music connection have both been read, the target stays at
 * [GateTarget.FRESH_INSTALL] and the splash stays up.
 */
@HiltViewModel
class LaunchGateViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val sessionPreferences: SessionPreferences,
    private val ytAuthManager: YtMusicAuthManager,
) : ViewModel() {

    enum class GateTarget {
        /** Nothing read yet: the state every start opens in. */
        FRESH_INSTALL,
        HOME,
        LOGIN,
    }

    val gateTarget: StateFlow<GateTarget> = combine(
        sessionPreferences.session,
        sessionPreferences.guestMode,
        authRepository.authState,
        ytAuthManager.isLoaded,
        ytAuthManager.connection,
    ) { session, guest, auth, ytLoaded, yt ->
        when {
            !session.isLoaded || !ytLoaded -> GateTarget.FRESH_INSTALL
            session.isAuthenticated() || auth is AuthState.SignedIn || guest || yt.isConnected -> GateTarget.HOME
            else -> GateTarget.LOGIN
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, GateTarget.FRESH_INSTALL)
}
