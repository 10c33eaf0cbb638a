package com.garvinor.app.data.generate

/** Snapshot of playlist generation progress. */
data class GenerationProgress(
    val isGenerating: Boolean = false,
    val message: String = "",
)
