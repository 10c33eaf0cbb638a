/*
 * Sums, at each PeqMath.LOG_GRID frequency, the base filters' response, an optional target delta,
 * a bass shelf and a tilt, clamps each point to -15..12 dB, then fits new settings to that curve
 * with PeqFitter.
 */
package com.garvinor.app.data.autoeq

import kotlin.math.max
import kotlin.math.min

// Builds the final [PeqSettings] for the current state
internal class AutoEqSettingsComputer(
    private val state: AutoEqState,
    private val controller: AutoEqController,
) {
    fun compute(): PeqSettings {
        // Without a base, the stored settings pass through unchanged.
        val base = state.base ?: return state.settings
        val profile = state.entry
        val profileDeltaDb: List<Double>? = if (profile != null && state.targetId != "default") {
            val target = controller.targets.byId(state.targetId)
            target?.delta(profile.formFactor)
        } else {
            null
        }
        // With nothing to add, base is returned without refitting.
        if (profileDeltaDb == null && state.bassDb == 0.0 && state.tiltDbPerOctave == 0.0) {
            return base
        }
        val grid = PeqMath.LOG_GRID
        val desired = DoubleArray(grid.size)
        for (i in grid.indices) {
            val hz = grid[i]
            var dB = PeqMath.filtersDb(base.filters, hz)
            if (profileDeltaDb != null && i < profileDeltaDb.size) {
                dB += profileDeltaDb[i]
            }
            dB += PeqMath.bassShelfDb(state.bassDb, hz)
            dB += PeqMath.tiltDb(state.tiltDbPerOctave, hz)
            // Example: a sum of 14 dB becomes 12, and -20 dB becomes -15.
            desired[i] = max(-15.0, min(12.0, dB))
        }
        return PeqFitter.fit(desired, grid)
    }
}
