package app.artist.model

/**
 * AuthState variant for a signed-in session, holding the username.
 */
data class SignedIn(
    val username: String,
) : AuthState
