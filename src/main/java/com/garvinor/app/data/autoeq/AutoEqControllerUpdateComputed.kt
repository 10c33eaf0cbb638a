/*
 * Applies a state change with computing cleared, recomputes its settings and stores the result.
 */
package com.garvinor.app.data.autoeq

internal suspend fun AutoEqController.updateComputed(change: (AutoEqState) -> AutoEqState) {
    val next = change(state.value).copy(computing = false)
    val settings = computeSettings(next)
    writeState(next.copy(settings = settings))
}
