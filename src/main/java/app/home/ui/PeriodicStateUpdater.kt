package app.home.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Waits three seconds, then swaps the holder's state for a copy of itself
internal class PeriodicStateUpdater(private val owner: UiStateHolder) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs once per call: after the delay it swaps the state exactly once and returns, so
     * repeating the update is up to the caller.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        delay(3000L)
        val flow = owner.state
        while (true) {
            val expect = flow.value
            // A failed compareAndSet means another writer changed the value in between, so the
            // loop rereads and copies the newer value rather than overwriting it.
            if (flow.compareAndSet(expect, expect.copy())) break
        }
    }
}
