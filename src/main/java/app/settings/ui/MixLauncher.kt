package app.settings.ui

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Carries seed track and artist pairs from elsewhere in the app to the view model.
 */
class MixLauncher {
    private val _seedEvents = MutableSharedFlow<MixSeed>(extraBufferCapacity = 1)
    val seedEvents: SharedFlow<MixSeed> = _seedEvents

    fun addSeed(trackName: String, artistName: String) {
        // Both names are required; a seed with either one blank is dropped.
        if (trackName.isBlank() || artistName.isBlank()) return
        // tryEmit never suspends; if the one buffer slot is taken with a collector still busy, the
        // seed is lost.
        _seedEvents.tryEmit(MixSeed(trackName, artistName))
    }
}
