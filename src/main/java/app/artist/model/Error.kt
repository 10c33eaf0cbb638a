package app.artist.model

/**
 * AuthState variant that carries a failure message for display.
 */
data class Error(
    val message: String,
) : AuthState
