/*
 * Writes the language's tag under the app-language key of these mutable preferences, replacing any
 * earlier value.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setAppLanguageEdit(language: AppLanguage) {
    this[SettingsPreferences.Keys.APP_LANGUAGE] = language.tag
}
