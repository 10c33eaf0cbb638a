/*
 * Collects attempt diagnostics plus a flag for authenticated watch page use.
 */
package com.obdenix.innertubex.extraction

data class StreamDiagnostics(
    val attempts: List<StreamAttemptDiagnostic>,
    val usedAuthenticatedWatchPage: Boolean,
)
