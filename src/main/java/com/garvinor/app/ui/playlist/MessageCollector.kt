/*
 * Copies each emitted message string into the UI state's message field, replacing any previous
 * message.
 */
package com.garvinor.app.ui.playlist

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class MessageCollector(
    private val viewModel: PlaylistViewModel,
) : FlowCollector<String> {
    override suspend fun emit(message: String) {
        viewModel._uiState.update { it.copy(message = message) }
    }
}
