package com.garvinor.app.data.autoeq

import kotlinx.serialization.Serializable

/**
 * Each target's delta lists are read by index against frequencies, so their lengths must match.
 */
@Serializable
data class AutoEqTargetFile(
    // The frequency axis shared by every delta.
    val frequencies: List<Double>,
    val targets: List<AutoEqTarget>,
)
