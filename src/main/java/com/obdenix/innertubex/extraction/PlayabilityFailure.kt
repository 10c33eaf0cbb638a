package com.obdenix.innertubex.extraction

import com.obdenix.innertubex.extraction.strategy.ClientFailureKind

/**
 * Why a player response is not a usable stream. [category] defaults to the
 * classification of [status] and [reason].
 */
data class PlayabilityFailure(
    val status: String?,
    val reason: String?,
    val category: ClientFailureKind = classifyPlayabilityFailure(status, reason),
)
