/*
 * Stores the live telemetry enabled flag in preferences as given, with no validation.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.setLiveTelemetryEnabledPreference(enabled: Boolean) {
    set(SettingsPreferences.Keys.LIVE_TELEMETRY_ENABLED, enabled)
}
