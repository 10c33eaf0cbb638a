package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each preferences snapshot to the history-sync flag, defaulting to true when unset.
 */
class HistorySyncEnabledCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Looks the key up by name; a missing or non-Boolean value falls back to true.
        val stored = value.asMap().entries
            .firstOrNull { it.key.name == YtMusicPreferences.HISTORY_SYNC_ENABLED_KEY.name }
            ?.value
        // Compares by key name, not key type, so a value stored under that name with another type
        // yields true.
        collector.emit(stored as? Boolean ?: true)
    }
}
