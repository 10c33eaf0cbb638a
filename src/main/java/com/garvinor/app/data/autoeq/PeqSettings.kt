package com.garvinor.app.data.autoeq

import kotlinx.serialization.Serializable

/**
 * The whole PEQ state: a preamp in dB plus the list of filters.
 */
@Serializable
data class PeqSettings(
    val preampDb: Double = 0.0,
    val filters: List<PeqFilter> = emptyList(),
) {
    /** True when this curve is a no-op (no preamp, and no enabled filter that changes the response). */
    val isFlat: Boolean
        get() = kotlin.math.abs(preampDb) < 0.001 &&
            filters.none { it.enabled && (!it.type.hasGain || kotlin.math.abs(it.gainDb) >= 0.001) }

    /**
     * isFlat uses the same 0.001 dB threshold as filterDb, so a curve flagged flat also evaluates
     * to zero response.
     */
    companion object {
        /** Maximum number of filters. */
        const val MAX_FILTERS = 20
    }
}
