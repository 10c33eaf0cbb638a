/*
 * Cleanup for a fullscreen effect: if fullscreen was active, disposal shows the system bars again
 * and restores the recorded bars behavior, skipping either step when the controller or behavior is
 * null.
 */
package com.garvinor.app.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

internal class FullscreenDisposable(
    private val fullscreenActive: Boolean,
    private val controller: WindowInsetsControllerCompat?,
    private val previousBehavior: Int?
) : DisposableEffectResult {
    override fun dispose() {
        if (fullscreenActive) {
            controller?.show(WindowInsetsCompat.Type.systemBars())
            previousBehavior?.let { controller?.systemBarsBehavior = it }
        }
    }
}
