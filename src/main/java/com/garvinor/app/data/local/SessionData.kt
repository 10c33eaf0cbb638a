/*
 * Holds session credentials with empty defaults. Authentication requires isLoaded and a non-blank
 * username, while hasApiKey needs both key and secret to be non-blank.
 */
package com.garvinor.app.data.local

data class SessionData(
    val apiKey: String = "",
    val apiSecret: String = "",
    val sessionKey: String = "",
    val username: String = "",
    val isLoaded: Boolean = true
) {
    fun isAuthenticated(): Boolean = isLoaded && username.isNotBlank()

    val hasApiKey: Boolean
        get() = apiKey.isNotBlank() && apiSecret.isNotBlank()
}
