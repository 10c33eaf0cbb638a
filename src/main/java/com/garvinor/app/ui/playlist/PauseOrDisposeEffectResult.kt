/*
 * Gives a Compose lifecycle resume-pause effect the result object it must return; the library
 * calls its hook when the lifecycle pauses or the effect leaves composition.
 */
package com.garvinor.app.ui.playlist

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

class PauseOrDisposeEffectResult(
    private val scope: LifecycleResumePauseEffectScope
) : LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect() {
        // Nothing to release on pause or dispose.
    }
}
