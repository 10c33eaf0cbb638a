package com.garvinor.app.data.autoeq

import kotlinx.serialization.Serializable

/**
 * One parametric-EQ filter band. Defaults are a peaking band at 1 kHz with
 * 0 dB gain.
 */
@Serializable
data class PeqFilter(
    /** Band shape. */
    val type: PeqFilterType = PeqFilterType.PEAKING,
    /** Center (or corner) frequency, Hz. */
    val frequencyHz: Double = 1000.0,
    /** Gain, dB; only meaningful when [type].hasGain. */
    val gainDb: Double = 0.0,
    /** Q / resonance. */
    val q: Double = 0.7,
    /** Whether the band is active (`Filter: ON` / `OFF`). */
    val enabled: Boolean = true,
)
