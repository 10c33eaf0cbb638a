/*
 * Snapshot pairing a running flag with the status message shown alongside it.
 */
package app.recommendation

internal data class GenerationProgress(val isGenerating: Boolean, val message: String)
