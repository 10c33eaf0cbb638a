/*
 * Writes the prefer-provider-modules flag into the preferences being edited, without any checks.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setPreferProviderModules(enabled: Boolean) {
    this[SettingsPreferences.Keys.PREFER_PROVIDER_MODULES] = enabled
}
