/*
 * Recovers from any read failure by emitting one empty Preferences, so downstream sees no keys set
 * rather than the exception.
 */
package com.garvinor.app.data.autoeq

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesFactory
import kotlinx.coroutines.flow.FlowCollector

// Re-emits empty preferences on read failure (datastore)
internal class AutoEqDataErrorHandler {
    suspend operator fun invoke(collector: FlowCollector<Preferences>, e: Throwable) {
        collector.emit(PreferencesFactory.createEmpty())
    }
}
