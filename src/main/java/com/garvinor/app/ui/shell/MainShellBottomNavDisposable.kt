package com.garvinor.app.ui.shell

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

internal class MainShellBottomNavDisposable(
    private val bottomNavSlot: MutableState<@Composable () -> Unit>
) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition, so the removed screen's bar is no longer drawn.
     */
    override fun dispose() {
        // Reset the slot to an empty bottom bar
        bottomNavSlot.value = {}
    }
}
