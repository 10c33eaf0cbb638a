/*
 * Holds the client name, optional profile id, user agent and outcome of one attempt.
 */
package com.obdenix.innertubex.extraction

data class StreamAttemptDiagnostic(
    val clientName: String,
    val profileId: String?,
    val userAgent: String,
    val outcome: String,
)
