/*
 * Holds the current generation progress in a state flow that starts idle with an empty message.
 * setProgress replaces the value, and observers read it through the read-only progressFlow.
 */
package app.recommendation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class ProgressHolder {
    private val progressState = MutableStateFlow(GenerationProgress(false, ""))
    val progressFlow: Flow<GenerationProgress> = progressState.asStateFlow()

    fun setProgress(message: String, isGenerating: Boolean) {
        progressState.value = GenerationProgress(isGenerating, message)
    }
}
