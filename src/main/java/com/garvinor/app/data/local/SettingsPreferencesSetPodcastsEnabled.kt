/*
 * Writes the podcasts-enabled flag into the preferences being edited, unchanged.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setPodcastsEnabled(enabled: Boolean) {
    this[SettingsPreferences.Keys.PODCASTS_ENABLED] = enabled
}
