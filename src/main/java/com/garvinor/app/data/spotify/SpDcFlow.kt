/*
 * Maps each preferences snapshot from the source flow to the stored sp_dc string, emitting once
 * per upstream snapshot.
 */
package com.garvinor.app.data.spotify

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow exposing the stored `sp_dc` value.
 * Blank/missing tokens normalize to null.
 */
class SpDcFlow(
    private val source: Flow<Preferences>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // The entry is found by comparing key names, so a non-string value under that name becomes
        // null.
        source.collect { preferences ->
            val value = preferences.asMap().entries
                .firstOrNull { (key, _) -> key.name == SpotifyPreferences.SP_DC_KEY.name }
                ?.value as? String
            collector.emit(value?.takeIf { it.isNotBlank() })
        }
    }
}
