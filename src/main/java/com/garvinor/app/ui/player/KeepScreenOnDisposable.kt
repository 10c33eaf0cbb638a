/*
 * This is the cleanup step of a keep-screen-on effect. On dispose it clears the view's
 * keepScreenOn flag, and only when keepLyricsAwake was true.
 */
package com.garvinor.app.ui.player

// ── DisposableEffect: keep screen on ──
class KeepScreenOnDisposable(
    private val keepLyricsAwake: Boolean,
    private val currentView: android.view.View
) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        if (keepLyricsAwake) {
            currentView.keepScreenOn = false
        }
    }
}
