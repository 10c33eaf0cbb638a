package com.garvinor.app.data.model

/**
 * Last.fm session state: exactly one of these at a time.
 */
sealed interface AuthState {
    /** No session (signed out, or guest mode). */
    data object SignedOut : AuthState

    /** A signed-in session, holding the username. */
    data class SignedIn(
        val username: String,
    ) : AuthState

    /** Sign-in failed; carries a failure message for display. */
    data class Error(
        val message: String,
    ) : AuthState
}
