/*
 * Holds the single app-wide generation progress: producers push a new snapshot through update, and
 * observers collect the read-only state flow, which holds the latest one.
 */
package com.garvinor.app.data.generate

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * App-scoped holder of the playlist generation progress.
 */
@Singleton
class GenerationStatus @Inject constructor() {
    private val _state = MutableStateFlow(GenerationProgress())

    /** Live generation progress. */
    val state: StateFlow<GenerationProgress> = _state.asStateFlow()

    fun update(
        isGenerating: Boolean,
        message: String = "",
    ) {
        // Replaces the whole snapshot, so an omitted message resets to empty.
        _state.value = GenerationProgress(isGenerating, message)
    }
}
