/*
 * Mirrors generation progress into the UI state and reloads playlists once generation finishes,
 * using a shared boolean ref to remember the previous emission's flag.
 */
package com.garvinor.app.ui.playlist

import com.garvinor.app.data.generate.GenerationProgress
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class GenerationProgressCollector(
    private val viewModel: PlaylistViewModel,
    private val wasGenerating: Ref.BooleanRef,
) : FlowCollector<GenerationProgress> {
    override suspend fun emit(progress: GenerationProgress) {
        viewModel._uiState.update { it.copy(isGenerating = progress.isGenerating, generatingMessage = progress.message) }
        // Reloads only on a true-to-false transition, such as true followed by false; repeated
        // false emissions do nothing.
        if (wasGenerating.element && !progress.isGenerating) viewModel.load()
        wasGenerating.element = progress.isGenerating
    }
}
