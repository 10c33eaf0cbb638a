package com.garvinor.app.ui.auth

/**
 * States of the web sign-in flow; being sealed, a `when` over it must handle every case.
 */
sealed interface WebAuthState {
    /** No flow active. */
    data object Idle : WebAuthState

    /** Waiting for the user to approve sign-in at [authUrl]. */
    data class AwaitingApproval(val authUrl: String) : WebAuthState

    /** Sign-in is being completed. */
    data object CompletingSignIn : WebAuthState

    /** Signed in to Last.fm as [username]. */
    data class Authenticated(val username: String) : WebAuthState

    /** A backup is being restored. */
    data object RestoringBackup : WebAuthState

    /** The flow failed with [message]. */
    data class Error(val message: String) : WebAuthState
}
