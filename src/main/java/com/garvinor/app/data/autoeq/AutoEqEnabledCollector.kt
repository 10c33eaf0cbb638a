/*
 * Adapts a Boolean collector to receive Preferences, forwarding true only when KEY_ENABLED holds
 * true; a missing key gives false.
 */
package com.garvinor.app.data.autoeq

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

// Maps Preferences → Boolean for enabled flow
class AutoEqEnabledCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[AutoEqController.KEY_ENABLED] == true)
    }
}
