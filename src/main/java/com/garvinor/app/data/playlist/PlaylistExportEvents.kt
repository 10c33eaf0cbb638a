package com.garvinor.app.data.playlist

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Process-wide bridge for playlist-export failure messages that the UI should surface.
 */
@Singleton
class PlaylistExportEvents @Inject constructor() {
    /**
     * One extra buffer slot lets tryEmit succeed while a collector is busy.
     */
    private val _failures = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val failures: SharedFlow<String> = _failures.asSharedFlow()
    /**
     * tryEmit never suspends; with one spare slot and no replay, a message sent while the slot is
     * full, or with no collector, is dropped.
     */
    fun notifyFailure(message: String) { _failures.tryEmit(message) }
}
