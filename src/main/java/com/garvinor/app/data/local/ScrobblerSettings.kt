/*
 * Immutable scrobbling options; by default scrobbling is off, scrobblePercent is 50 and no
 * packages are selected.
 */
package com.garvinor.app.data.local

data class ScrobblerSettings(
    val enabled: Boolean = false,
    val submitNowPlaying: Boolean = true,
    val scrobblePercent: Int = 50,
    val selectedPackages: Set<String> = emptySet()
)
