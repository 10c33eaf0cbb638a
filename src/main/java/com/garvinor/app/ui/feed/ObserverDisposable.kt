/*
 * Undoes a lifecycle observer registration: when Compose disposes the effect, the observer is
 * removed from the owner's lifecycle so it stops receiving events.
 */
package com.garvinor.app.ui.feed

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
