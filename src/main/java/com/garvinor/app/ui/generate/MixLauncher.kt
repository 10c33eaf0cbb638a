package com.garvinor.app.ui.generate

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Carries seed track and artist pairs from elsewhere in the app (track and artist menus) to the
 * Create screen: [pendingSeed] holds the last seed until the Create screen consumes it (the nav
 * host opens Create while one is pending), and [seedEvents] announces each seed (the player
 * collapses on it).
 */
@Singleton
class MixLauncher @Inject constructor() {
    private val _seedEvents = MutableSharedFlow<MixSeed>(extraBufferCapacity = 1)
    val seedEvents: SharedFlow<MixSeed> = _seedEvents

    private val _pendingSeed = MutableStateFlow<MixSeed?>(null)
    val pendingSeed: StateFlow<MixSeed?> = _pendingSeed.asStateFlow()

    fun addSeed(trackName: String, artistName: String) {
        // Both names are required; a seed with either one blank is dropped.
        if (trackName.isBlank() || artistName.isBlank()) return
        launch(MixSeed(trackName, artistName))
    }

    /** A mix of artists similar to [artistName] (a seed without a track). */
    fun addArtistSeed(artistName: String) {
        if (artistName.isBlank()) return
        launch(MixSeed(trackName = "", artistName = artistName))
    }

    private fun launch(seed: MixSeed) {
        _pendingSeed.value = seed
        // tryEmit never suspends; if the one buffer slot is taken with a collector still busy, the
        // event is lost, but the seed stays pending.
        _seedEvents.tryEmit(seed)
    }

    /** Takes the pending seed (null when none), so it is used once. */
    fun consume(): MixSeed? {
        val seed = _pendingSeed.value
        _pendingSeed.value = null
        return seed
    }
}
