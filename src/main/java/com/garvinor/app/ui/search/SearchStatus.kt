/*
 * Enumerates the search states: idle, loading, empty and showing results.
 */
package com.garvinor.app.ui.search

enum class SearchStatus {
    IDLE, LOADING, EMPTY, RESULTS
}
