package com.garvinor.app.data.repository

import android.net.Uri
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.model.AuthState
import com.garvinor.app.data.network.LastFmApiService
import com.garvinor.app.data.network.LastFmException
import com.garvinor.app.data.network.getSigned
import com.garvinor.app.data.network.stringField
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.jsonObject

/**
 * The Last.fm account: web sign-in (auth URL, then the callback token traded for a session key
 * with auth.getSession), guest mode and sign-out. The session itself lives in [SessionPreferences];
 * [authState] follows it. The API key and secret are the ones the user entered in settings; without
 * them sign-in reports that they are missing.
 */
@Singleton
class AuthRepository @Inject constructor(
    private val api: LastFmApiService,
    val sessionPreferences: SessionPreferences,
    applicationScope: CoroutineScope,
) {
    private val _authState = MutableStateFlow<AuthState>(AuthState.SignedOut)
    val authState: StateFlow<AuthState> = _authState.asStateFlow()

    init {
        applicationScope.launch {
            sessionPreferences.session.collect { session ->
                if (!session.isLoaded) return@collect
                val signedIn = session.sessionKey.isNotBlank() && session.username.isNotBlank()
                // A sign-in error stays shown until a session appears or the user acts again.
                if (signedIn) {
                    _authState.value = AuthState.SignedIn(session.username)
                } else if (_authState.value !is AuthState.Error) {
                    _authState.value = AuthState.SignedOut
                }
            }
        }
    }

    /** The stored API key and secret, or a [LastFmException.MISSING_API_KEY] failure. */
    suspend fun credentials(): Pair<String, String> {
        val session = sessionPreferences.currentSession()
        if (!session.hasApiKey) {
            throw LastFmException(LastFmException.MISSING_API_KEY, "Last.fm API key and secret are missing; enter them in Settings")
        }
        return session.apiKey to session.apiSecret
    }

    /** The page where the user approves the app; Last.fm then opens [LAST_FM_AUTH_CALLBACK_URI]`?token=…`. */
    suspend fun buildAuthUrl(): Result<String> = runCatchingNonCancel {
        val (apiKey, _) = credentials()
        Uri.parse(LAST_FM_WEB_AUTH_URL).buildUpon()
            .appendQueryParameter("api_key", apiKey)
            .appendQueryParameter("cb", LAST_FM_AUTH_CALLBACK_URI)
            .build()
            .toString()
    }

    /** Completes sign-in from the callback URI MainActivity received. Success carries the username. */
    suspend fun completeWebAuth(callbackUri: String): Result<String> {
        val token = LastFmAuthCallbackCoordinator.tokenOf(callbackUri)
            ?: return fail(LastFmException(LastFmException.BAD_BODY, "The Last.fm callback carried no token"))
        return signInWithToken(token)
    }

    /** Trades an approved token for a session key (auth.getSession) and stores the session. */
    suspend fun signInWithToken(token: String): Result<String> {
        val result = runCatchingNonCancel {
            val (apiKey, apiSecret) = credentials()
            val json = api.getSigned(
                mapOf("method" to "auth.getSession", "api_key" to apiKey, "token" to token),
                apiSecret,
            )
            val session = json["session"]?.jsonObject
                ?: throw LastFmException(LastFmException.BAD_BODY, "Last.fm sent no session")
            val username = session.stringField("name")
            val sessionKey = session.stringField("key")
            if (username.isBlank() || sessionKey.isBlank()) {
                throw LastFmException(LastFmException.BAD_BODY, "Last.fm sent an incomplete session")
            }
            sessionPreferences.saveCredentials(username, sessionKey, apiKey, apiSecret)
            _authState.value = AuthState.SignedIn(username.trim())
            username.trim()
        }
        result.exceptionOrNull()?.let { _authState.value = AuthState.Error(it.message ?: "Sign-in failed") }
        return result
    }

    /** Guest mode: no Last.fm session; the app runs on local and YouTube Music data. */
    suspend fun continueAsGuest() {
        sessionPreferences.clearGuestSession()
        sessionPreferences.enterGuestMode()
        _authState.value = AuthState.SignedOut
    }

    /** Drops the session key and username; the entered API key and secret stay. */
    suspend fun signOut() {
        sessionPreferences.clearGuestSession()
        _authState.value = AuthState.SignedOut
    }

    /** Leaves an error state (after the user dismissed it). */
    fun clearError() {
        if (_authState.value is AuthState.Error) _authState.value = AuthState.SignedOut
    }

    private fun <T> fail(e: Exception): Result<T> {
        _authState.value = AuthState.Error(e.message ?: "Sign-in failed")
        return Result.failure(e)
    }

    private inline fun <T> runCatchingNonCancel(block: () -> T): Result<T> = try {
        Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    companion object {
        /** Last.fm's page for approving a web sign-in (kept with the API address). */
        val LAST_FM_WEB_AUTH_URL: String = LastFmApiService.WEB_AUTH_URL
    }
}
