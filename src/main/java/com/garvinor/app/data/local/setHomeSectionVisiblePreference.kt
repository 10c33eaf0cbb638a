package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Stores hidden ids, so visible removes the id and hidden adds it; repeats are no-ops because a
 * set holds no duplicates.
 */
fun MutablePreferences.setHomeSectionVisiblePreference(id: String, visible: Boolean) {
    // Matched by key name; a missing or non-set value counts as no hidden sections
    @Suppress("UNCHECKED_CAST")
    val current = asMap().entries
        .firstOrNull { it.key.name == SettingsPreferences.Keys.HIDDEN_HOME_SECTIONS.name }
        ?.value as? Set<String> ?: emptySet()
    set(SettingsPreferences.Keys.HIDDEN_HOME_SECTIONS, if (visible) current - id else current + id)
}
