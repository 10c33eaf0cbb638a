package com.garvinor.app.ui.genres

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * App-scoped holder for a genre whose detail should be opened next; cleared with [consume].
 */
@Singleton
class GenreExplorer @Inject constructor() {
    private val _pendingGenre = MutableStateFlow<String?>(null)
    /**
     * Holds at most one genre; a second explore before consume replaces the first.
     */
    val pendingGenre: StateFlow<String?> = _pendingGenre.asStateFlow()

    /**
     * Blank or whitespace-only genres are ignored, so any earlier pending genre stays in place.
     */
    fun explore(genre: String) {
        if (genre.isNotBlank()) _pendingGenre.value = genre
    }

    fun consume() {
        _pendingGenre.value = null
    }
}
