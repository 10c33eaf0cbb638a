package com.garvinor.app.data.autoeq

import kotlinx.serialization.Serializable

/**
 * Pre-computed delta-EQ curves for a named target, sampled on the shared
 * frequency axis of [AutoEqTargetFile]. Two curves per target: one for
 * over-ear and one for in-ear headphones.
 */
@Serializable
data class AutoEqTarget(
    val id: String,
    val name: String,
    val family: String,
    val deltaOverEar: List<Double>,
    val deltaInEar: List<Double>,
) {
    /**
     * Only IN_EAR selects the in-ear curve; every other form factor falls back to the over-ear
     * curve. The returned list is index-aligned with the file's frequencies.
     */
    fun delta(formFactor: FormFactor): List<Double> =
        if (formFactor == FormFactor.IN_EAR) deltaInEar else deltaOverEar
}
