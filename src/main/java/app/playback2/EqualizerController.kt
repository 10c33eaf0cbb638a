/*
 * Tracks whether the equalizer is enabled and funnels change signals into one consumer coroutine,
 * which takes a mutex for each signal it receives. Equalizer preference emissions drive
 * setEnabled, which sends a signal only when the flag actually changes. Every settings emission
 * sends a signal unconditionally. All three coroutines run on Dispatchers.Default in the injected
 * application scope.
 */
package app.playback2

import app.prefs.EqualizerPreferences
import app.prefs.SettingsPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class EqualizerController(
    settingsPreferences: SettingsPreferences,
    equalizerPreferences: EqualizerPreferences,
    applicationScope: CoroutineScope
) {

    @Volatile var enabled: Boolean = false
        private set

    private val applyLock = Mutex()
    /**
     * CONFLATED keeps at most one pending signal, so a burst of trySend calls before the consumer
     * wakes collapses into a single pass, and trySend never suspends.
     */
    private val channel = Channel<Unit>(Channel.CONFLATED)

    init {
        // Handles change signals one at a time
        applicationScope.launch(Dispatchers.Default) {
            for (ignored in channel) {
                applyLock.withLock {
                }
            }
        }

        applicationScope.launch(Dispatchers.Default) {
            equalizerPreferences.stateFlow
                .collect { eqPrefs ->
                    setEnabled(eqPrefs.enabled)
                }
        }

        applicationScope.launch(Dispatchers.Default) {
            settingsPreferences.settingsFlow
                .collect {
                    channel.trySend(Unit)
                }
        }
    }

    fun setEnabled(value: Boolean) {
        // Repeating the current value returns early, so no signal is queued.
        if (enabled == value) return
        enabled = value
        channel.trySend(Unit)
    }

    private companion object
}
