/*
 * Exposes the enabled state as a Flow<Boolean> by wrapping each collector in
 * AutoEqEnabledCollector, which reads KEY_ENABLED from each upstream Preferences.
 */
package com.garvinor.app.data.autoeq

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps Preferences → Boolean for enabled flow
class AutoEqEnabledFlow(
    private val source: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(AutoEqEnabledCollector(collector))
    }
}
