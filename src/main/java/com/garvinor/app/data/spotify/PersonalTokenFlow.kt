/*
 * Maps each preferences snapshot from the source flow to the stored personal token, emitting once
 * per upstream snapshot.
 */
package com.garvinor.app.data.spotify

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow exposing the stored personal token.
 * Blank/missing tokens normalize to null.
 */
class PersonalTokenFlow(
    private val source: Flow<Preferences>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // The entry is matched by key name, and the safe cast turns a non-string value under that
        // name into null.
        source.collect { preferences ->
            val value = preferences.asMap().entries
                .firstOrNull { (key, _) -> key.name == SpotifyPreferences.PERSONAL_TOKEN_KEY.name }
                ?.value as? String
            collector.emit(value?.takeIf { it.isNotBlank() })
        }
    }
}
