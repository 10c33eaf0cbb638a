/*
 * Tells whether a browser URL shows finished Spotify login by testing the status page first, then
 * the accounts host, then the anonymous login, signup and reset pages.
 */
package com.garvinor.app.data.spotify

import kotlin.text.Regex

object SpotifyLoginUrls {
    const val LOGIN_URL = "https://accounts.spotify.com/en/login"

    val STATUS_URL = Regex(
        """^https://accounts\.spotify\.com/(?:[^/]+/)?status(?:\?.*)?$"""
    )
    val ANONYMOUS_URL = Regex(
        """^https://accounts\.spotify\.com/(?:[^/]+/)?(?:login|signup|sign-up|reset-password|password-reset)(?:[/?#].*)?$"""
    )

    // True once the accounts page has moved past the login/signup/reset screens.
    fun isPostAuth(url: String?): Boolean =
        when {
            url == null || url.isBlank() -> false
            STATUS_URL.matches(url) -> true
            // Any URL off the accounts host counts as not finished, whatever its path.
            !url.startsWith("https://accounts.spotify.com/") -> false
            else -> ANONYMOUS_URL.matches(url).not()
        }
}
